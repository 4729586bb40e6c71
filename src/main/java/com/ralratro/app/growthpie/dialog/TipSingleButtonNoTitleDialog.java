/*
 * Shows a full-width prompt with HTML-formatted body text, one confirm button and a close icon,
 * and no title. Each constructor looks up the body and confirm views and wires both buttons, so
 * the chainable setters can change the text and its size afterwards. Confirm runs the optional
 * OnConfirmClickListener and then dismisses, while the close icon only dismisses. The listener
 * field is read at click time, so it can be set at any point before the user taps.
 */
package com.ralratro.app.growthpie.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

/**
 * 单按钮无标题的提示.
 */
public class TipSingleButtonNoTitleDialog extends BaseDialog {

    private TextView tipTv;
    private TextView confirmTv;
    private OnConfirmClickListener onConfirmClickListener;

    /**
     * Resolves the string resource through AppUtils and delegates to the String constructor, which
     * relies on the superclass no-argument constructor.
     */
    public TipSingleButtonNoTitleDialog(int tipContentId) {
        this(AppUtils.getIdString(tipContentId));
    }

    /**
     * tipTv and confirmTv are assigned here rather than in initView, which is empty, so every
     * setter depends on one of these constructors having run first.
     */
    public TipSingleButtonNoTitleDialog(String tipContent) {
        tipTv = findViewById(R.id.tv_dialog_tip_single_button_no_title_content);
        setTipContent(tipContent);

        confirmTv = findViewById(R.id.tv_dialog_tip_single_button_no_title_confirm);
        ViewUtils.setOnClickListener(confirmTv, view -> {
            // The listener runs first and dismiss comes after, so the callback sees the dialog
            // still showing, and a null listener still closes it.
            if (onConfirmClickListener != null) onConfirmClickListener.confirm();
            dismiss();
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_dialog_tip_single_button_no_title_close), view -> {
            dismiss();
        });

    }

    /**
     * Same wiring as the String constructor, but the Context is passed to the superclass.
     */
    public TipSingleButtonNoTitleDialog(Context context, String tipContent) {
        super(context);
        tipTv = findViewById(R.id.tv_dialog_tip_single_button_no_title_content);
        setTipContent(tipContent);

        confirmTv = findViewById(R.id.tv_dialog_tip_single_button_no_title_confirm);
        ViewUtils.setOnClickListener(confirmTv, view -> {
            if (onConfirmClickListener != null) onConfirmClickListener.confirm();
            dismiss();
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_dialog_tip_single_button_no_title_close), view -> {
            dismiss();
        });
    }

    /**
     * Null or empty input leaves the current text unchanged instead of clearing it. Other text is
     * parsed as HTML, so tags such as <b> render as styling.
     */
    public TipSingleButtonNoTitleDialog setTipContent(String tipContent) {
        if (!TextUtils.isEmpty(tipContent)) tipTv.setText(Html.fromHtml(tipContent));
        return this;
    }

    /**
     * Size is in sp, and 0 means keep the layout size: setTipContentTextSize(16) applies 16sp,
     * while setTipContentTextSize(0) does nothing.
     */
    public TipSingleButtonNoTitleDialog setTipContentTextSize(int size) {
        if (size != 0) tipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public TipSingleButtonNoTitleDialog setConfirmText(int confirmId) {
        return setConfirmText(AppUtils.getIdString(confirmId));
    }

    /**
     * Unlike setTipContent there is no empty check, so null or empty text clears the button label.
     */
    public TipSingleButtonNoTitleDialog setConfirmText(String confirmText) {
        confirmTv.setText(confirmText);
        return this;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    /**
     * Hiding uses GONE, so the icon gives up its layout space rather than leaving a gap.
     */
    public void setImageViewClose(boolean show){
        if (show){
            findViewById(R.id.iv_dialog_tip_single_button_no_title_close).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.iv_dialog_tip_single_button_no_title_close).setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tip_signle_button_no_title;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }


    public interface OnConfirmClickListener {
        void confirm();
    }

}
