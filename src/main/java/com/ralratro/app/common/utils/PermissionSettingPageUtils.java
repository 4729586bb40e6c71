/*
 * Opens this app's details page in the system settings, and falls back to the main settings screen
 * if that page cannot be started.
 */
package com.ralratro.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开本应用的系统设置页，用户在其中开启被拒绝的权限
 */
public class PermissionSettingPageUtils {

    private final Context mContext;

    public PermissionSettingPageUtils(Context context) {
        this.mContext = context;
    }

    public void jumpPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI selects this app's entry on the details page.
        intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        // 非 Activity 的 Context 需要新任务栈才能启动页面
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            // 个别系统没有应用详情页时退回到系统设置首页
            Intent settings = new Intent(Settings.ACTION_SETTINGS);
            if (!(mContext instanceof Activity)) {
                settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Any exception from this second start is not caught and reaches the caller.
            mContext.startActivity(settings);
        }
    }
}
