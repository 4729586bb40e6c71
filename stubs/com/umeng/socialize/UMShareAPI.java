/**
 * Stand-in for the Umeng share SDK (not served by any registry): no WeChat or QQ app is present here,
 * so every platform reports not installed, and sign-in calls answer through the listener's onError.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMWXHandler;
import com.umeng.socialize.utils.ContextUtil;

public class UMShareAPI {

    private static UMShareAPI sInstance;

    private UMShareConfig shareConfig;
    private UMWXHandler wxHandler;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        ContextUtil.setContext(context);
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void setShareConfig(UMShareConfig config) {
        shareConfig = config;
    }

    /**
     * Always false in this stub, whereas the real SDK checks whether the platform's app is on the
     * device.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /** 只有微信有处理器 */
    public UMWXHandler getHandler(SHARE_MEDIA platform) {
        if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE) {
            return null;
        }
        if (wxHandler == null) {
            wxHandler = new UMWXHandler();
        }
        return wxHandler;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        notInstalled(platform, 2, listener);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        notInstalled(platform, 0, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        notInstalled(platform, 1, listener);
    }

    /**
     * Does nothing in this stub, whereas the real SDK passes activity results on to the platform
     * handlers so that sign-in and share callbacks arrive.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    static Throwable notInstalledError(SHARE_MEDIA platform) {
        return new IllegalStateException("没有安装应用: " + platform);
    }

    private static void notInstalled(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        if (listener != null) {
            listener.onError(platform, action, notInstalledError(platform));
        }
    }
}
