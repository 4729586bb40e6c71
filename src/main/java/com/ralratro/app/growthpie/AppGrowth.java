/*
 * Application subclass giving a typed accessor to the shared App instance and starting the Kepler
 * SDK asynchronously on request.
 */
package com.ralratro.app.growthpie;

import com.kepler.jd.login.KeplerApiManager;
import com.ralratro.app.common.App;

/**
 * 成长 App 的 Application.
 */
public class AppGrowth extends App {

    public static AppGrowth getInstance() {
        // The cast throws if the running App instance is not an AppGrowth.
        return (AppGrowth) App.getInstance();
    }

    /**
     * 初始化京东开普勒 SDK，key 取自清单文件 meta-data.
     */
    public void initJD() {
        KeplerApiManager.asyncInitSdk(this, getManifestInfoByKey("jd_app_key"), getManifestInfoByKey("jd_app_secret"), null);
    }
}
