/**
 * Stand-in for the JD Kepler SDK (not served by any registry): there is no JD app or Kepler service here,
 * so init reports failure and opening a JD page reports status 3 (no JD app) for the caller to open the url itself.
 */
package com.kepler.jd.login;

import android.app.Application;
import android.content.Context;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {

    /** 没有安装京东 */
    private static final int STATUS_NO_JD_APP = 3;

    private static final KeplerApiManager WEB_VIEW_SERVICE = new KeplerApiManager();

    public static void asyncInitSdk(Application application, String appKey, String keySecret, AsyncInitListener listener) {
        if (listener != null) {
            listener.onFailure();
        }
    }

    public static KeplerApiManager getWebViewService() {
        return WEB_VIEW_SERVICE;
    }

    public KelperTask openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter, OpenAppAction action) {
        if (action != null) {
            action.onStatus(STATUS_NO_JD_APP, url);
        }
        return new KelperTask();
    }
}
