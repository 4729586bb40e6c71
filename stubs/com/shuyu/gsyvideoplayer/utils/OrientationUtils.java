/** Stand-in for GSYVideoPlayer (not served by any registry): screen rotation for the player; it never goes fullscreen here, so these do nothing. */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class OrientationUtils {

    private boolean enable = true;

    public OrientationUtils(Activity activity, GSYVideoPlayer player) {
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void resolveByClick() {
    }

    /** 已是竖屏 */
    public int backToProtVideo() {
        return 0;
    }

    public void releaseListener() {
    }
}
