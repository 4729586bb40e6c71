/** Stand-in for GSYVideoPlayer (not served by any registry): player callbacks, empty by default (this stand-in plays nothing, so none is called). */
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {

    public void onPrepared(String url, Object... objects) {
    }

    public void onAutoComplete(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}
