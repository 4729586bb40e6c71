/*
 * Shows one friend's home screen, built from the friend passed in the launching Intent: header
 * details, level progress, energy, an embedded web page, and a scrolling danmaku layer that starts
 * empty. User actions such as using a prop, editing the remark or deleting the friend go to
 * FriendsPresenter, and its results come back through the IFriendsView callbacks on this activity.
 * The web page calls JsCall.getEnergy, which broadcasts energy changes over EventBus. Each time
 * the screen resumes, the friend's trap status is fetched again. If the friend extra is missing,
 * init stops early and later lifecycle methods guard against the views and helpers it never set.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.KeyBoardUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.StatusBarUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.FriendsBean;
import com.ralratro.app.growthpie.bean.MyPropBean;
import com.ralratro.app.growthpie.bean.PropTrapBean;
import com.ralratro.app.growthpie.dialog.InputDialog;
import com.ralratro.app.growthpie.dialog.MoreScreenDialog;
import com.ralratro.app.growthpie.dialog.MyPropDialog;
import com.ralratro.app.growthpie.dialog.TipNoTitleDialog;
import com.ralratro.app.growthpie.event.CapacityImproveEvent;
import com.ralratro.app.growthpie.event.RefreshFriendsEvent;
import com.ralratro.app.growthpie.event.StealFriendPowerEvent;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.FriendsPresenter;
import com.ralratro.app.growthpie.ui.home.view.IFriendsView;
import com.ralratro.app.growthpie.utils.TalentUtils;
import com.ralratro.app.growthpie.utils.Util;
import com.ralratro.app.growthpie.utils.WebViewUtils;
import com.ralratro.app.growthpie.widget.HomeLevelProgress;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;

/**
 * 好友首页
 */
public class FriendPowerHomeActivity extends BaseActivity<HomeModel, IFriendsView, FriendsPresenter> implements IFriendsView {
    /**
     * Found in init and released and nulled in onDestroy, so it stays null if init returned early.
     */
    private DanmakuView danmakuView;
    private DanmakuContext danmakuContext;
    /**
     * Returns an empty Danmakus, so the view starts with no preloaded comments and every entry
     * comes from addDanmaku at runtime.
     */
    private BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };

    /**
     * Read from the "friend" extra in init; while it is null, onResume skips the trap query.
     */
    private FriendsBean.DataBean friend;
    private WebView friendWv;
    private WebViewUtils mWebViewUtils;

    /**
     * The friend is stored under the "friend" key, which init reads back with getParcelableExtra.
     */
    public static void open(Context context, FriendsBean.DataBean friend) {
        Intent intent = new Intent(context, FriendPowerHomeActivity.class);
        intent.putExtra("friend", friend);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_power_home;
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected void init() {
        LinearLayout llFriendHomeTop = findViewById(R.id.ll_friend_home_top);
        int statusBarHeight = StatusBarUtils.newInstance(this).getStatusBarHeight();
        // Adds the status bar height plus 20 px to the top padding, so the top bar sits below the
        // status bar, and keeps the other paddings; for example, a 72 px status bar gives a top
        // padding of 92.
        llFriendHomeTop.setPadding(llFriendHomeTop.getPaddingLeft(), statusBarHeight + 20,
                llFriendHomeTop.getPaddingRight(), llFriendHomeTop.getPaddingBottom());

        friend = getIntent().getParcelableExtra("friend");
        // An early return leaves the web view unloaded, the danmaku view unprepared and
        // mWebViewUtils null, which onDestroy checks for.
        if (friend == null) {
            return;
        }

        friendWv = findViewById(R.id.wv_friend_power_home);
        danmakuView = findViewById(R.id.danmaku_view);

        //加载h5小人
        String h5Url = String.format(HttpRequest.getH5Url()
                        + "friendHome.html?token=%s&stealParentId=%d",
                SpUtils.getInstance().get("access_token", ""), friend.getMemberId());
        // The URL carries the stored access token, the friend's member id through %d and the
        // friend's prop info as clothesId; for member id 42 and prop info 7 the query ends with
        // stealParentId=42&clothesId=7.
        h5Url += "&clothesId=" + friend.getPropInfo();
        // JsCall is registered here so the loaded page can call getEnergy.
        mWebViewUtils = new WebViewUtils.Builder(this, friendWv)
                .setSetTitleWithWeb(false)
                .setUrl(h5Url)
                .setJsCall(new JsCall())
                .create();

        CircleCornerImageView headCiv = findViewById(R.id.iv_friend_home_header);
        GlideUtils.loadWithActivity(friend.getAvator(), this, R.drawable.default_img, headCiv);
        setText(R.id.tv_friend_home_name, friend.getUsername());
        TalentUtils talentUtils = TalentUtils.newInstance(this);
        talentUtils.setLevelTalent(friend.getLevelTalent(),
                (ImageView) findViewById(R.id.iv_friend_home_badge_level));
        talentUtils.setLevelTalent(friend.getTaskTalent(),
                (ImageView) findViewById(R.id.iv_friend_home_badge_task));
        talentUtils.setLevelTalent(friend.getEnergyTalent(),
                (ImageView) findViewById(R.id.iv_friend_home_badge_power));
        setText(R.id.tv_friend_home_level, "Lv." + friend.getLevel());
        HomeLevelProgress progress = findViewById(R.id.pro_friend_home_level);
        progress.setMax(friend.getExperienceMax());
        progress.setProgress(friend.getExperienceMin());
        // Shows the experience as current over maximum, for example 30/100, matching the values
        // given to the progress bar.
        setText(R.id.tv_friend_home_experience,
                friend.getExperienceMin() + "/" + friend.getExperienceMax());
        setText(R.id.tv_friend_home_power, String.valueOf(friend.getEnergy()));
        ViewUtils.setOnClickListener(findViewById(R.id.iv_friends_home_go_home),
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_daoju), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPropDialog();
            }
        });

        // Declared final so the click listener can use it as the drop-down anchor.
        final LinearLayout ll_more = findViewById(R.id.ll_more);
        ViewUtils.setOnClickListener(ll_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every click, and each button dismisses it before
                // leaving for the edit screen or the delete prompt.
                final MoreScreenDialog moreScreenDialog = new MoreScreenDialog();
                moreScreenDialog.setOnBtnClickListener(new MoreScreenDialog.OnBtnClickListener() {
                    @Override
                    public void onEditClick() {
                        // onActivityResult handles a REQUEST_EDIT result from ModifyRemarkActivity
                        // by writing the returned nickname into the name view.
                        ModifyRemarkActivity.open(FriendPowerHomeActivity.this,
                                friend.getMemberId(), friend.getUsername());
                        moreScreenDialog.dismiss();
                    }

                    @Override
                    public void onDeleteClick() {
                        moreScreenDialog.dismiss();
                        showDeleteDialog();
                    }
                });
                // The width of 90 dp is converted to pixels before the dialog is shown.
                moreScreenDialog.setDialogWidth(Util.dp2px(90));
                moreScreenDialog.showAsDropDown(ll_more, 0, 0, Gravity.START);
            }
        });

        initDanMu();
    }

    /**
     * Deletion is only requested after the user confirms, and success comes back through
     * onDeleteSuccess.
     */
    private void showDeleteDialog() {
        new TipNoTitleDialog()
                .setTip("确认删除好友吗？")
                .setOnConfirmClickListener(new TipNoTitleDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        presenter.delete(friend.getMemberId());
                    }
                })
                .show();
    }

    /**
     * Needs danmakuView already bound by init; playback starts only when the library calls
     * prepared().
     */
    private void initDanMu() {
        //弹幕
        danmakuView.enableDanmakuDrawingCache(true);
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                showDanmaku = true;
                danmakuView.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void drawingFinished() {

            }
        });
        // Created before prepare and kept in a field because addDanmaku builds entries with its
        // factory.
        danmakuContext = DanmakuContext.create();
        danmakuView.prepare(parser, danmakuContext);
    }

    /**
     * Builds a right-to-left scrolling entry timed at the view's current time, so it enters at
     * once; withBorder adds a green border, and the one caller here passes false.
     */
    private void addDanmaku(String content, boolean withBorder) {
        BaseDanmaku danmaku
                = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        danmaku.text = content;
        danmaku.padding = 5;
        // The text size of 20 sp is converted to pixels.
        danmaku.textSize = Util.sp2px(20);
        danmaku.textColor = Color.WHITE;
        danmaku.setTime(danmakuView.getCurrentTime());
        if (withBorder) {
            danmaku.borderColor = Color.GREEN;
        }
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * Only requests the prop list; the dialog itself is built in getPropListSuccess when the
     * presenter answers.
     */
    private void showPropDialog() {
        presenter.getMyProp();
    }

    private boolean showDanmaku;

    /**
     * Runs on every return to the foreground, so a trap toast can appear each time the screen is
     * resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (friend != null) {
            presenter.getMemberTrap(friend.getMemberId());
        }
    }

    /**
     * Destroys the web view and releases the danmaku view before the base class tears the screen
     * down.
     */
    @Override
    protected void onDestroy() {
        if (mWebViewUtils != null) {
            mWebViewUtils.destroy();
        }
        showDanmaku = false;
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable t) {

    }

    /**
     * Posts RefreshFriendsEvent so subscribers can reload the friend list, then closes this
     * friend's screen.
     */
    @Override
    public void onDeleteSuccess() {
        EventBus.getDefault().post(new RefreshFriendsEvent());
        finish();
    }

    @Override
    public void onReleasePropSuccess(int clothesId, int propId, String message) {
        ToastUtils.show("释放成功");
        // A non-empty release message is also shown as a danmaku without a border.
        if (!TextUtils.isEmpty(message)) {
            addDanmaku(message, false);
        }
    }

    @Override
    public void getPropListSuccess(List<MyPropBean.ListBean> list) {
        final MyPropDialog propDialog = new MyPropDialog();
        // A null list shows no dialog at all.
        if (list != null) {
            propDialog.updateData(list);
            propDialog.setOnClickListener(new MyPropDialog.OnBtnClickListener() {
                @Override
                public void onUsed(final MyPropBean.ListBean item) {
                    // Only goods id 343 first asks for text, which is sent with releaseProp; any
                    // other prop is released at once with an empty string.
                    if (343 == item.getGoodsId()) {
                        final InputDialog inputDialog = new InputDialog();
                        inputDialog.setCanceledOnTouchOutside(true);
                        inputDialog.setOnConfirmClickListener(new InputDialog.OnConfirmClickListener() {
                            @Override
                            public void click(String content) {
                                presenter.releaseProp(friend.getMemberId(), item.getGoodsId(), content);
                                inputDialog.dismiss();
                            }
                        });
                        inputDialog.show();
                        // Asks for the soft keyboard 500 ms after inputDialog.show() has been
                        // called.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                KeyBoardUtils.showSoftInput(FriendPowerHomeActivity.this);
                            }
                        }, 500);
                    } else {
                        presenter.releaseProp(friend.getMemberId(), item.getGoodsId(), "");
                    }
                    // The prop dialog is closed in both branches; the input dialog, if shown,
                    // stays open on its own.
                    propDialog.dismiss();
                }
            });
            propDialog.show();
        }
    }

    @Override
    public void getMemberTrap(PropTrapBean.DataBean propTrapBean) {
        // Only an isTrap value of 1 shows the trap message; any other value is ignored.
        if (1 == propTrapBean.getIsTrap()) {
            //有道具陷阱
            ToastUtils.show(propTrapBean.getMessage());
        }
    }

    /**
     * The instance is passed to WebViewUtils, and its annotated methods are the ones the page can
     * call.
     */
    private class JsCall {
        /**
         * Posts two events in order: CapacityImproveEvent with 1 and the energy amount, then
         * StealFriendPowerEvent.
         */
        @JavascriptInterface
        public void getEnergy(int energy) {
            //增加成长之力
            EventBus.getDefault().post(new CapacityImproveEvent(1, energy));
            //偷取好友成长之力
            EventBus.getDefault().post(new StealFriendPowerEvent());

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new nickname is applied only when the request code is
        // ModifyRemarkActivity.REQUEST_EDIT, the result is OK and data is present.
        if (requestCode == ModifyRemarkActivity.REQUEST_EDIT
                && resultCode == Activity.RESULT_OK) {
            // A result without data leaves the name unchanged.
            if (data != null) {
                String nickname = data.getStringExtra("nickname");
                setText(R.id.tv_friend_home_name, nickname);
            }
        }
    }

    private void sendDanmaku(String message) {

    }
}
