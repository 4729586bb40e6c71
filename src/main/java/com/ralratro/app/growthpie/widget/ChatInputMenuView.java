/*
 * Builds a chat input bar from an inflated layout: a text field, a send button, a "more" toggle
 * and a panel of menu entries. Typing swaps the controls: while the field holds text the send
 * button shows, the toggle hides and the panel closes, and once it is empty the toggle returns.
 * Clicks go to three optional listeners set from outside, and each is checked for null before use,
 * so the view works with none attached. The constructor must inflate before looking up child
 * views, and look them up before wiring listeners.
 */
package com.ralratro.app.growthpie.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratro.app.common.utils.KeyBoardUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

public class ChatInputMenuView extends LinearLayout {

    private EditText contentEt;
    private TextView sendTv;
    private ImageView moreIv;
    private LinearLayout moreLl;

    /**
     * Shown or removed on demand through setSendArchivesLlIsShow; its clicks are forwarded to
     * onSendArchives.
     */
    private LinearLayout sendArchivesLl ;

    private LinearLayout pictureLl;
    private LinearLayout shootLl;

    /**
     * These stay null until their setters run; each callback site checks for null, so a click with
     * no listener attached is dropped.
     */
    private ScrollBottomListener scrollBottomListener;
    private OnSendClickListener onSendClickListener;
    private OnMenuClickListener onMenuClickListener;

    public ChatInputMenuView(Context context) {
        this(context, null);
    }

    public ChatInputMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatInputMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root adds the layout's views as children, which the
        // findViewById calls in init depend on.
        LayoutInflater.from(context).inflate(R.layout.chat_input_menu, this);
        init();
        initListener();
    }

    public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
        this.onSendClickListener = onSendClickListener;
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    public void setScrollBottomListener(ScrollBottomListener scrollBottomListener) {
        this.scrollBottomListener = scrollBottomListener;
    }

    /**
     * Caches the child views by id; initListener and the show/hide methods call methods on these
     * fields directly, so init must run first.
     */
    private void init() {
        this.contentEt = (EditText) findViewById(R.id.et_chat_input_menu_content);
        this.sendTv = (TextView) findViewById(R.id.tv_chat_input_menu_send);
        this.moreIv = (ImageView) findViewById(R.id.iv_chat_input_menu_more);
        this.moreLl = (LinearLayout) findViewById(R.id.ll_chat_input_menu_more);
        this.pictureLl = (LinearLayout) findViewById(R.id.ll_chat_input_menu_picture);
        this.shootLl = (LinearLayout) findViewById(R.id.ll_chat_input_menu_shoot);
        this.sendArchivesLl = (LinearLayout) findViewById(R.id.ll_chat_input_menu_send_archives);

    }



    /**
     * GONE rather than INVISIBLE, so the hidden entry also gives up its space in the panel.
     */
    public void setSendArchivesLlIsShow(boolean isShow) {
        if (sendArchivesLl != null){
            if (isShow) {
                sendArchivesLl.setVisibility(VISIBLE);
            } else {
                sendArchivesLl.setVisibility(GONE);
            }
        }
    }

    private void initListener() {
        this.sendTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send listener is called even when the field is empty, so it can receive
                // empty text.
                if (onSendClickListener != null) {
                    onSendClickListener.send(contentEt.getText());
                }
                // Clearing a non-empty field fires the text watcher below, which hides the send
                // button and brings back the more toggle.
                if (!TextUtils.isEmpty(contentEt.getText())) {
                    contentEt.setText("");
                }
            }
        });

        this.pictureLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuClickListener != null) {
                    onMenuClickListener.onPictureClick();
                }
            }
        });

        this.shootLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuClickListener != null) {
                    onMenuClickListener.onShootClick();
                }
            }
        });

        sendArchivesLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuClickListener != null) {
                    onMenuClickListener.onSendArchives();
                }
            }
        });


        ViewUtils.setOnClickListener(this.moreIv, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard helper and clearFocus act on the field before the panel flips
                // between shown and hidden; the scroll listener is called after the flip, so it
                // runs with the panel's new state already set.
                KeyBoardUtils.hideSoftInput(contentEt);
                contentEt.clearFocus();
                ViewUtils.setVisible(moreLl, !ViewUtils.isVisible(moreLl));
                if (scrollBottomListener != null) {
                    scrollBottomListener.scroll();
                }

            }
        });

        this.contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                 // Any non-empty text counts, even one space, since TextUtils.isEmpty only tests
                 // for null or zero length; emptying the field restores the toggle but does not
                 // reopen the panel.
                 if (!TextUtils.isEmpty(s)) {
                    showSendBtn();
                    hideMoreBtn();
                    hideMoreMenu();
                } else {
                    hideSendBtn();
                    showMoreBtn();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Returns the field's own Editable rather than a copy.
     */
    public CharSequence getInputContent() {
        return this.contentEt.getText();
    }

    /**
     * Each show/hide method checks the current visibility first and calls ViewUtils.setVisible
     * only when the state would change.
     */
    public void hideSendBtn() {
        if (ViewUtils.isVisible(this.sendTv)) {
            ViewUtils.setVisible(this.sendTv, false);
        }

    }

    public void showSendBtn() {
        if (!ViewUtils.isVisible(this.sendTv)) {
            ViewUtils.setVisible(this.sendTv, true);
        }

    }

    public void hideMoreBtn() {
        if (ViewUtils.isVisible(this.moreIv)) {
            ViewUtils.setVisible(this.moreIv, false);
        }

    }

    public void showMoreBtn() {
        if (!ViewUtils.isVisible(this.moreIv)) {
            ViewUtils.setVisible(this.moreIv, true);
        }

    }

    public void hideMoreMenu() {
        if (ViewUtils.isVisible(this.moreLl)) {
            ViewUtils.setVisible(this.moreLl, false);
        }
    }

    public void showMoreMenu() {
        if (!ViewUtils.isVisible(this.moreLl)) {
            ViewUtils.setVisible(this.moreLl, true);
        }
    }

    /**
     * True while the menu panel is visible, as judged by ViewUtils.isVisible.
     */
    public boolean isShowMore() {
        return ViewUtils.isVisible(this.moreLl);
    }

    /**
     * send receives the field's text at the moment of the click, before the field is cleared.
     */
    public interface OnSendClickListener {
        public void send(CharSequence content);
    }


    /**
     * One callback for each panel entry: picture, shoot and send-archives.
     */
    public interface OnMenuClickListener {
     
        public void onPictureClick();

        public void onShootClick();

        public void onSendArchives();
    }

    /**
     * Called after every toggle of the more panel.
     */
    public interface ScrollBottomListener {
        public void scroll();
    }
}
