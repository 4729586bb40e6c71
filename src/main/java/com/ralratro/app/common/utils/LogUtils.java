/*
 * Android log wrappers that write under a fixed default tag or a given tag, and split long
 * messages into several entries.
 */
package com.ralratro.app.common.utils;

import android.util.Log;

/**
 * 日志工具类，默认 tag 为 "growthpie"
 */
public final class LogUtils {

    private LogUtils() {
    }

    private static final String TAG = "growthpie";

    /**
     * 单条日志的最大长度，超出部分分段输出
     */
    private static final int MAX_LENGTH = 3000;

    public static void d(Object msg) {
        print(Log.DEBUG, TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        print(Log.ERROR, TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        print(Log.ERROR, tag, String.valueOf(msg));
    }

    /**
     * 输出异常及其堆栈
     */
    public static void e(Throwable tr) {
        print(Log.ERROR, TAG, Log.getStackTraceString(tr));
    }

    private static void print(int priority, String tag, String msg) {
        // Example: a 7000-character message prints as entries of 3000, 3000 and 1000 characters.
        for (int i = 0; i < msg.length(); i += MAX_LENGTH) {
            Log.println(priority, tag, msg.substring(i, Math.min(msg.length(), i + MAX_LENGTH)));
        }
        // The loop prints nothing for an empty string, so a single empty line is written instead.
        if (msg.isEmpty()) {
            Log.println(priority, tag, msg);
        }
    }
}
