/** Stand-in for GSYVideoPlayer (not served by any registry): no fullscreen player is ever open, so back is never taken by it. */
package com.shuyu.gsyvideoplayer;

import android.content.Context;

public class GSYVideoManager {

    public static boolean backFromWindowFull(Context context) {
        return false;
    }
}
