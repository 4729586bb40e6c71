/*
 * Plays one video from intent extras in a GSY player and, for paid videos, checks whether the user
 * has bought it. open packs the title, thumbnail, URL, description, payment flags, the item bean
 * and an optional isNeedPlayFinish flag. init reads them, asks the presenter for video info when
 * isPay is 1, and builds the player. onSuccess shows a purchase dialog when the item is not
 * bought, and onActivityResult asks again after the buy screen reports back. When isNeedPlayFinish
 * is set, a timer started once playback is prepared watches for the end, and onDestroy posts
 * SeeVideoSuccessEvent only if the end was reached.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.InteractionBean;
import com.ralratro.app.growthpie.dialog.TipNoTitleDialog;
import com.ralratro.app.growthpie.event.SeeVideoSuccessEvent;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.shop.presenter.InteractionDetailsPresenter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class InteractionDetailsActivity
        extends BaseActivity<HomeModel, ISuccessView<BaseBean<InteractionBean.DataBean>>, InteractionDetailsPresenter>
        implements ISuccessView<BaseBean<InteractionBean.DataBean>> {

    /**
     * Inline player. While fullscreen is active a separate window player exists, and getCurPlay
     * picks that one instead.
     */
    private StandardGSYVideoPlayer videoLlv;

    //视频播放的变量
    //记录是否在播放
    private boolean isPlay = false;
    /**
     * Kept disabled until onPrepared, so rotation and fullscreen only work once playback has
     * started.
     */
    private OrientationUtils orientationUtils;

    private InteractionBean.DataBean bean;

    /**
     * Set by the timer once the video is within about a second of its end; onDestroy reads it to
     * decide whether to post the completion event.
     */
    private boolean isPlayFinish;

    /**
     * Same as the full overload with isNeedPlayFinish false, so no completion timer runs.
     */
    public static void open(Context context, String title, String thumb, String videoUrl, String desc,
                            int source,int isPay, int isBuy, InteractionBean.DataBean bean) {
        open(context, title, thumb, videoUrl, desc, source, isPay, isBuy, bean, false);
    }

    public static void open(Context context, String title, String thumb, String videoUrl, String desc, int source,
                            int isPay, int isBuy, InteractionBean.DataBean bean, boolean isNeedPlayFinish) {
        Intent intent = new Intent(context, InteractionDetailsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("thumb", thumb);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("desc", desc);
        intent.putExtra("source", source);
        intent.putExtra("isPay", isPay);
        intent.putExtra("userBuy", isBuy);
        intent.putExtra("bean", bean);
        intent.putExtra("isNeedPlayFinish", isNeedPlayFinish);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interaction_details;
    }
    @Override
    public void onBackPressed() {
        // Portrait is restored first. If the player was in window fullscreen, backFromWindowFull
        // returns true and the press only leaves fullscreen instead of closing the screen.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Lifecycle calls go through getCurPlay, so pause, resume and release reach the fullscreen
        // player when it is the one showing.
        getCurPlay().onVideoPause();
        super.onPause();
        isPlay = false;
    }

    @Override
    protected void onResume() {
        getCurPlay().onVideoResume();
        super.onResume();
        // isPlay gates onConfigurationChanged; it becomes true after onResume or onPrepared and
        // false after onPause.
        isPlay = true;
    }

    @Override
    protected void onDestroy() {
        getCurPlay().release();
        orientationUtils.releaseListener();
        super.onDestroy();

        // The event is posted only when the video was watched to its end, as detected by the
        // timer.
        if (isPlayFinish) {
            EventBus.getDefault().post(new SeeVideoSuccessEvent(true));
        }

        // Cancelling the task and the timer stops the background polling of the player.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void init() {
        final String videoUrl = getIntent().getStringExtra("videoUrl");
        String title = getIntent().getStringExtra("title");
        int isPay = getIntent().getIntExtra("isPay", 0);
        int userBuy = getIntent().getIntExtra("userBuy", 0);
        bean = getIntent().getParcelableExtra("bean");
        // Only paid videos trigger the purchase check, and onSuccess closes the loading dialog.
        // The bean extra must be present here, because its category id and id identify the video.
        if (isPay == 1) {
            showLoadingDialog();
            presenter.getVideoInfo(bean.getCategoryId(), bean.getId());
        }

        setMidTitle(title);

        TextView videoDescTv = findViewById(R.id.tv_interaction_details_desc);
        String description = getIntent().getStringExtra("desc");
        // An empty or missing description shows the none string.
        videoDescTv.setText(TextUtils.isEmpty(description) ? AppUtils.getIdString(R.string.none) : description);


        videoLlv = findViewById(R.id.llv_interaction_details);
        // The player's own title and back button are hidden; the activity shows the title through
        // setMidTitle.
        videoLlv.getTitleTextView().setVisibility(View.GONE);
        videoLlv.getBackButton().setVisibility(View.GONE);

        //设置旋转
        orientationUtils = new OrientationUtils(this, videoLlv);
        orientationUtils.setEnable(false);

        ImageView thumbImageView = new ImageView(this);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtils.loadWithActivity(getIntent().getStringExtra("thumb"), this, R.drawable.default_video, thumbImageView);

        // The thumbnail shows before playback, touch gestures are on, automatic rotation and
        // landscape lock are off, and the video is cached while it plays; build applies all of
        // this to videoLlv.
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setThumbImageView(thumbImageView)
                .setThumbPlay(true)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(videoUrl)
                .setCacheWithPlay(true)
                .setVideoTitle(title)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        isPlay = true;

                        // The completion timer starts only when the caller asked for it through
                        // open.
                        if (getIntent().getBooleanExtra("isNeedPlayFinish", false)) {
                            timeTask();
                        }
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        // Leaving fullscreen puts the orientation back to portrait.
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).build(videoLlv);

        videoLlv.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //直接横屏
                orientationUtils.resolveByClick();
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                videoLlv.startWindowFullscreen(mContext, true, true);
            }
        });
    }

    /**
     * Makes sure the completion toast appears only once, even though the timer keeps firing every
     * 500 ms.
     */
    private boolean isShowToast;
    private TimerTask task;
    private Timer timer;

    private void timeTask() {
        // Any earlier timer is cancelled, so a second onPrepared does not leave two pollers
        // running.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                int duration = videoLlv.getDuration();
                int position = videoLlv.getCurrentPositionWhenPlaying();
                // Compares whole seconds after truncation. A duration of 60500 ms and a position
                // of 59200 ms give 60 - 59 = 1, which counts as finished; a position of 58900 ms
                // gives 2, which does not.
                if ((duration / 1000) - (position / 1000) <= 1) {
                    isPlayFinish = true;
                    if (!isShowToast) {
                        ToastUtils.show("视频观看完成,返回领取奖励吧！");
                        isShowToast = true;
                    }
                }
            }
        };
        // The first check runs after 1000 ms and then every 500 ms, on the Timer's own thread.
        timer.schedule(task, 1000, 500);
    }
    /**
     * Returns the fullscreen window player while it exists, otherwise the inline player.
     */
    private GSYVideoPlayer getCurPlay() {
        if (videoLlv.getFullWindowPlayer() != null) {
            return videoLlv.getFullWindowPlayer();
        }
        return videoLlv;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new configuration is passed on to the player, together with orientationUtils, only
        // while a video is playing; otherwise only the base handling runs.
        if (isPlay) {
            videoLlv.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    public void onSuccess(BaseBean<InteractionBean.DataBean> dataBeanBaseBean) {
        closeLoadingDialog();
        // A userBuy of 0 means not bought. The dialog then offers purchase, which opens the buy
        // screen for the bean's category id, id and price, or cancel, which dismisses the dialog
        // and closes this screen. Any other value leaves the screen as it is.
        if (dataBeanBaseBean.getData().getUserBuy() == 0) {
            TipNoTitleDialog dialog = new TipNoTitleDialog(this);
            dialog.setTip(AppUtils.getIdString(R.string.confirm_purchase_video));
            dialog.setConfirm(AppUtils.getIdString(R.string.purchase));
            dialog.setCancelable(false);
            dialog.setOnConfirmClickListener(new TipNoTitleDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick() {
                    InteractionDetailsBuyActivity.open(InteractionDetailsActivity.this, bean.getCategoryId(), bean.getId(), bean.getPrice());
                }
            }).setOnCancelClickListener(new TipNoTitleDialog.OnCancelClickListener() {
                @Override
                public void onCancelClick() {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be InteractionDetailsBuyActivity's
        // REQUEST_CODE_BUY and RESULT_CODE_BUY. The purchase status is then queried again, so the
        // dialog reappears if the video is still not bought.
        if (requestCode == InteractionDetailsBuyActivity.REQUEST_CODE_BUY && resultCode == InteractionDetailsBuyActivity.RESULT_CODE_BUY) {
            LogUtils.e(bean.getImage());
            showLoadingDialog();
            presenter.getVideoInfo(bean.getCategoryId(), bean.getId());
        }
    }


    /**
     * No completion step is needed here; onSuccess already closes the loading dialog.
     */
    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }
}
