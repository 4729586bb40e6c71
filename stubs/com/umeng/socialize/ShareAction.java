/**
 * Stand-in for the Umeng share SDK (not served by any registry): no WeChat, QQ or Weibo app is present,
 * so share() and open() report the platform not installed through the listener's onError (open(): the
 * first platform of the board).
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {

    private final Activity activity;
    private BaseMediaObject media;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        notInstalled(platform);
    }

    public void open() {
        notInstalled(displayList != null && displayList.length > 0 ? displayList[0] : platform);
    }

    private void notInstalled(SHARE_MEDIA media) {
        if (listener != null) {
            listener.onError(media, UMShareAPI.notInstalledError(media));
        }
    }
}
