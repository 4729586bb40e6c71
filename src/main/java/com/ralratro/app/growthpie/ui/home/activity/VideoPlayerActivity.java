/*
 * Plays one video passed in through intent extras, showing its title, description and cover image,
 * and can track playback to decide that the user has finished watching. init builds the player and
 * its callbacks. onPrepared turns on rotation handling and, when the isNeedPlayFinish extra is
 * true, starts a repeating timer that sets isPlayFinish once the position is within about a second
 * of the end. Pause, resume and release go to whichever player is current, the fullscreen window
 * if one exists, else the inline view. On destroy the player is released and, if the finish flag
 * was set, a SeeVideoSuccessEvent is posted to EventBus before the timer is cancelled.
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
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.widget.CustomerVideoPlayer;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.event.SeeVideoSuccessEvent;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频播放器
 */
public class VideoPlayerActivity extends BaseActivity {
    private CustomerVideoPlayer videoLlv;
    private OrientationUtils orientationUtils;
    /**
     * Set true on prepare and resume, and false on pause; onConfigurationChanged hands rotation to
     * the player only while it is true.
     */
    private boolean isPlay = false;
    /**
     * Set from the timer thread when playback nears the end and never reset once set; onDestroy
     * reads it to decide whether to post the success event.
     */
    private boolean isPlayFinish;
    /**
     * Keeps the completion toast to at most once per activity instance, even though the timer
     * keeps firing every 500 ms.
     */
    private boolean isShowToast;
    private TimerTask task;
    private Timer mTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }

    public static void open(Context mContext, String curTitle, String curThumb, String curVideoUrl, String desc) {
        // Defaults isNeedPlayFinish to false, so this overload gets no completion tracking and no
        // success event.
        open(mContext, curTitle, curThumb, curVideoUrl, desc, false);
    }

    public static void open(Context mContext, String curTitle, String curThumb, String curVideoUrl, String desc, boolean isPlayIsFinish) {
        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
        intent.putExtra("title", curTitle);
        intent.putExtra("thumb", curThumb);
        intent.putExtra("videoUrl", curVideoUrl);
        intent.putExtra("desc", desc);
        // Read in onPrepared; only a true value starts completion tracking.
        intent.putExtra("isNeedPlayFinish", isPlayIsFinish);
        mContext.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Returns the screen to portrait first; if GSYVideoManager then reports that it left a
        // fullscreen window, the press is consumed and the activity stays open.
        if (orientationUtils != null)
            orientationUtils.backToProtVideo();// 退出全屏
        if (GSYVideoManager.backFromWindowFull(this)) return;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // getCurPlay picks the fullscreen window when one exists, so a video playing fullscreen is
        // paused too.
        getCurPlay().onVideoPause();
        super.onPause();
        isPlay = false;
    }

    @Override
    protected void onResume() {
        getCurPlay().onVideoResume();
        super.onResume();
        isPlay = true;
    }

    @Override
    protected void onDestroy() {
        // getCurPlay and orientationUtils depend on objects created in init, so init must have run
        // before destroy.
        getCurPlay().release();
        orientationUtils.releaseListener();
        super.onDestroy();
        // The event is posted only when the timer marked the video finished; with isNeedPlayFinish
        // false the flag never changes and nothing is posted.
        if (isPlayFinish)
            EventBus.getDefault().post(new SeeVideoSuccessEvent(true));/* 发送视频播放完成的事件 */
        // Cancelling both the task and the Timer stops the background thread, so it no longer
        // reads positions from the released player.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void init() {
        String curVideoUrl = getIntent().getStringExtra("videoUrl");
        String curTitle = getIntent().getStringExtra("title");
        setMidTitle(curTitle);

        TextView descTv = (TextView) findViewById(R.id.tv_interaction_details_desc);
        String desc = getIntent().getStringExtra("desc");
        descTv.setText(TextUtils.isEmpty(desc) ? AppUtils.getIdString(R.string.none) : desc);
        videoLlv = (CustomerVideoPlayer) findViewById(R.id.llv_interaction_details);
        videoLlv.getTitleTextView().setVisibility(View.GONE);
        videoLlv.getBackButton().setVisibility(View.GONE);
        videoLlv.setProgressBarEnable(false);
        // Rotation handling starts disabled and is enabled in onPrepared, so device orientation is
        // not followed before the video is ready.
        orientationUtils = new OrientationUtils(this, videoLlv);
        orientationUtils.setEnable(false);

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final String cover = getIntent().getStringExtra("thumb");
        // The cover loads into a standalone ImageView that becomes the player's thumbnail below,
        // with default_video as the placeholder.
        GlideUtils.loadWithActivity(cover, this, R.drawable.default_video, imageView);

        new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setThumbPlay(true)
                .setIsTouchWiget(false)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(curVideoUrl)
                .setCacheWithPlay(true)
                .setVideoTitle(curTitle)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Each prepare enables rotation, marks playback active and, for tracked
                        // videos, restarts the completion timer, replacing any earlier one.
                        orientationUtils.setEnable(true);
                        isPlay = true;
                        if (getIntent().getBooleanExtra("isNeedPlayFinish", false))
                            timeTask();
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null)
                            orientationUtils.backToProtVideo();// 退出全屏，设置为竖屏
                    }
                }).build(videoLlv);

        videoLlv.getFullscreenButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The orientation change is resolved before the player opens its
                        // fullscreen window.
                        orientationUtils.resolveByClick();
                        videoLlv.startWindowFullscreen(mContext, true, true);
                    }
                });
    }

    /* 统计视频播放的进度是否已经完成 */
    private void timeTask() {
        // The earlier Timer is cancelled before a new one is made, so repeated prepares leave only
        // one timer running.
        if (mTimer != null)
            mTimer.cancel();
        mTimer = new Timer();
        // The first check runs after 1000 ms and then every 500 ms, on the Timer's own background
        // thread rather than the main thread.
        mTimer.schedule(task = new TimerTask() {
            @Override
            public void run() {
                int total = videoLlv.getDuration();
                int curPosition = videoLlv.getCurrentPositionWhenPlaying();
                // Both values are in milliseconds and are truncated to whole seconds before
                // subtracting, so the video counts as finished when at most one second remains:
                // total 60500 and position 59200 give 60 - 59 = 1, which passes, while position
                // 58900 gives 60 - 58 = 2, which does not. A duration and position of 0 give 0 and
                // also pass.
                if (total / 1000 - curPosition / 1000 <= 1) {
                    isPlayFinish = true;
                    if (!isShowToast) {
                        ToastUtils.show("视频观看完成,返回领取奖励吧！");
                        isShowToast = true;
                    }
                }
            }
        }, 1000, 500);
    }

    /**
     * Returns the fullscreen window player while one exists, else the inline player, so lifecycle
     * calls reach the view actually on screen.
     */
    private GSYVideoPlayer getCurPlay() {
        if (videoLlv.getFullWindowPlayer() != null)
            return videoLlv.getFullWindowPlayer();
        return videoLlv;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rotation reaches the player only while isPlay is true; otherwise the change goes only to
        // the base class.
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay)
            videoLlv.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
    }
}
