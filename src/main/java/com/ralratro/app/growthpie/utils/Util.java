/*
 * Static helpers that keep no state: dp and sp to pixels through the application's display
 * metrics, a check against the mainland mobile number pattern, a foreground check over running
 * processes, and today's date as text.
 */
package com.ralratro.app.growthpie.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

import com.ralratro.app.common.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 杂项工具：尺寸换算、手机号校验、前后台判断、当前日期
 */
public class Util {

    /**
     * dp 转 px，按应用的屏幕密度
     */
    public static int dp2px(int dp) {
        // The int cast truncates, so 3dp at density 2.625 gives 7.875 and returns 7, unlike
        // DensityUtil.dip2px, which rounds.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                App.getInstance().getResources().getDisplayMetrics());
    }

    /**
     * sp 转 px，随系统字体大小变化
     */
    public static int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                App.getInstance().getResources().getDisplayMetrics());
    }

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位数字
     */
    public static boolean isMobileNO(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        // For example, "13800138000" matches, "12800138000" fails on the second digit, and a
        // 10-digit number fails on length.
        return mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 进程名为 packageName 的应用不在前台时返回 true；找不到该进程时按前台处理，返回 false
     */
    public static boolean isBackGround(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the first process with exactly that name decides the result.
            if (process.processName.equals(packageName)) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * 当前日期，格式 yyyy-MM-dd
     */
    public static String getCurrentDate() {
        // A new formatter on each call keeps calls on different threads from sharing one
        // SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }
}
