/*
 * Opens a product link through the Kepler SDK's web view service and reacts to the status code the
 * SDK reports back. Each status is reposted to mHandler, so the fallback intent and the toast run
 * on the thread that created this JDUtil. Status 3 opens the same URL with a plain view intent,
 * status 4 shows a toast with the URL and code, and every other code is ignored. Exceptions thrown
 * by the SDK call are printed and not rethrown.
 */
package com.ralratro.app.growthpie.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class JDUtil {
    /**
     * Created with no Looper argument, so it binds to the Looper of the constructing thread, which
     * therefore must have one.
     */
    private Handler mHandler = new Handler();

    public void openJD(final Context mContext, final String materialUrl) {
        KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
        final OpenAppAction openAppAction = new OpenAppAction() {
            @Override
            public void onStatus(final int status, String url) {
                // Posting moves the status handling from the SDK's callback onto mHandler's thread
                // before any UI or activity call.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        switch (status) {
                            case 3:
                                // 直接打开URL
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                // Uses the materialUrl captured from openJD, not the url argument
                                // passed to onStatus.
                                Uri content_url = Uri.parse(materialUrl);
                                intent.setData(content_url);
                                mContext.startActivity(intent);
                                break;

                            case 4:
                                // The toast includes the full link so the user can open it by
                                // hand, plus the numeric status.
                                Toast.makeText(mContext, "url不在白名单，你可以手动打开以下链接地址：" + materialUrl + " ,code=" + status, Toast.LENGTH_SHORT).show();
                                break;

                            default:
                                break;
                        }
                    }
                });
            }
        };

        try {
            // An empty KeplerAttachParameter is passed, so no extra attach fields are sent with
            // the request.
            KeplerApiManager.getWebViewService().openAppWebViewPage(mContext, materialUrl, keplerAttachParameter, openAppAction);
        } catch (Exception e) {
            // The caller gets no signal of failure, and no fallback intent is started on this
            // path.
            e.printStackTrace();
        }
    }
}
