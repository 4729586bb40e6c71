package com.ralratro.app.common.utils;

import android.util.Base64;

/**
 * Base64 编解码，options 为 android.util.Base64 的标志位（0 为默认）.
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    /**
     * 编码结果总是一行，不带换行符.
     */
    public static String encodeBytes(byte[] source, int options) {
        return Base64.encodeToString(source, options | Base64.NO_WRAP);
    }

    /**
     * 解码，忽略其中的换行；内容不是合法 Base64 时抛出 IllegalArgumentException.
     */
    public static byte[] decode(String s, int options) {
        return Base64.decode(s, options);
    }
}
