/*
 * Keeps the one Application instance in a static field and tracks live activities so the most
 * recently created or resumed one can be fetched. It also sets up push, share, X5 and IWXAPI SDKs
 * on request. onCreate registers lifecycle callbacks that append an activity when it is created,
 * move it to the end when it resumes and remove it when it is destroyed; getTopActivity reads the
 * last element. JPush, UMShareAPI and QbSdk start only when their init methods are called. The
 * IWXAPI is built lazily on the first getWxApi call from the manifest meta-data key wx_app_id.
 */
package com.ralratro.app.common;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 公共 Application：保存实例、跟踪栈顶 Activity、初始化第三方 SDK.
 */
public class App extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null if called before the Application has been
     * created.
     */
    private static App instance;
    /**
     * Ordered by the last create or resume event, so the final element is the top activity used by
     * getTopActivity and by BaseDialog's no-argument constructor.
     */
    private final List<Activity> activityList = new ArrayList<>();
    private UMShareAPI mUMShareApi;
    private IWXAPI mWxApi;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            // Removing before re-adding keeps each activity in the list once; with [A, B],
            // resuming A gives [B, A].
            @Override
            public void onActivityResumed(Activity activity) {
                // 回到前台的 Activity 成为栈顶
                activityList.remove(activity);
                activityList.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }
        });
    }

    /**
     * 栈顶 Activity，没有时为 null.
     */
    public Activity getTopActivity() {
        return activityList.isEmpty() ? null : activityList.get(activityList.size() - 1);
    }

    /**
     * 初始化极光推送和友盟分享；友盟未初始化前 getUMShareApi() 为 null.
     */
    public void initJPushAndUMeng() {
        JPushInterface.init(this);
        mUMShareApi = UMShareAPI.get(this);
    }

    public UMShareAPI getUMShareApi() {
        return mUMShareApi;
    }

    /**
     * 初始化腾讯 X5 内核.
     */
    public void initTBS() {
        QbSdk.initX5Environment(this, null);
    }

    public IWXAPI getWxApi() {
        // Built once and cached; the same appId read from the manifest is used both to create the
        // API object and to register it.
        if (mWxApi == null) {
            String appId = getManifestInfoByKey("wx_app_id");
            mWxApi = WXAPIFactory.createWXAPI(this, appId, true);
            mWxApi.registerApp(appId);
        }
        return mWxApi;
    }

    /**
     * 清单文件 application 下 meta-data 中 key 对应的值.
     */
    public String getManifestInfoByKey(String key) {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // A null bundle gives an empty string. A key absent from a non-null bundle gives the
            // text "null", because String.valueOf receives a null Object. Any other value is
            // turned into a string with its toString.
            return info.metaData == null ? "" : String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            // Reached when the package manager cannot find this package's own info; callers then
            // get an empty string, just as with a missing bundle.
            return "";
        }
    }
}
