/*
 * Thin subclass of StandardGSYVideoPlayer that passes its three constructors straight to the
 * parent and adds one switch for the inherited progress bar.
 */
package com.ralratro.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class CustomerVideoPlayer extends StandardGSYVideoPlayer {

    public CustomerVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CustomerVideoPlayer(Context context) {
        super(context);
    }

    public CustomerVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置进度条是否可用
     * @param enable 是否可用
     */
    public void setProgressBarEnable(boolean enable) {
        // mProgressBar is a field of the parent player, set up during the parent's construction.
        mProgressBar.setEnabled(enable);
    }
}
