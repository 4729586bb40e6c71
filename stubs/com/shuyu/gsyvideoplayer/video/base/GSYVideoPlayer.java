/**
 * Stand-in for GSYVideoPlayer (not served by any registry): a FrameLayout that holds a url and title and
 * shows the title, the thumbnail and the controls the app reaches (back, fullscreen, progress bar). There
 * is no decoder here: playing never starts, so duration and position stay 0 and no callback fires.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * Builds its controls in code, with a thumbnail layer under the back button, title, seek bar and
 * fullscreen button, where the library inflates them from a layout resource.
 */
public abstract class GSYVideoPlayer extends FrameLayout {

    protected SeekBar mProgressBar;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected FrameLayout mThumbImageViewLayout;

    protected String mUrl;
    protected String mTitle;
    protected GSYSampleCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mProgressListener;

    public GSYVideoPlayer(Context context) {
        this(context, (AttributeSet) null);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_media_previous);
        addView(mBackButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        addView(mTitleTextView, titleParams);
        mProgressBar = new SeekBar(context);
        LayoutParams barParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addView(mProgressBar, barParams);
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(mFullscreenButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    /** 由 GSYVideoOptionBuilder.build 调用 */
    public void setUp(String url, String title, View thumbImageView, GSYSampleCallBack callBack,
                      GSYVideoProgressListener progressListener) {
        mUrl = url;
        mTitle = title;
        mTitleTextView.setText(title);
        mVideoAllCallBack = callBack;
        mProgressListener = progressListener;
        mThumbImageViewLayout.removeAllViews();
        if (thumbImageView != null) {
            if (thumbImageView.getParent() instanceof ViewGroup) {
                ((ViewGroup) thumbImageView.getParent()).removeView(thumbImageView);
            }
            mThumbImageViewLayout.addView(thumbImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mProgressBar.setProgress(0);
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public void startPlayLogic() {
    }

    public void onVideoPause() {
    }

    public void onVideoResume() {
    }

    public void release() {
    }

    public boolean isInPlayingState() {
        return false;
    }

    public void seekTo(long position) {
    }

    public int getDuration() {
        return 0;
    }

    public int getCurrentPositionWhenPlaying() {
        return 0;
    }

    /** 不打开全屏播放器 */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // Callers get null, where the library returns the newly opened fullscreen player, so any
        // code that uses the result must check for null first.
        return null;
    }

    public GSYVideoPlayer getFullWindowPlayer() {
        return null;
    }

    /**
     * Ignores rotation, where the library enters or leaves fullscreen to follow the new
     * orientation.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
    }
}
