/*
 * Hashes a string's bytes, taken in the platform default charset, with MD5 and returns the 16-byte
 * digest as 32 uppercase hex characters, or null if hashing throws.
 */
package com.ralratro.app.common.utils;

import java.security.MessageDigest;

/**
 * MD5 加密工具
 */
public final class MD5Utils {

    private static final char[] hexDigits =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String encrypted(String str) {
        try {
            byte[] strTemp = str.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] mdBytes = mdTemp.digest();
            //计算字符串的长度（一个MD5占用一个长度16字节，为了以16进制输出，所以这里输出的需要两倍长度）
            int len = mdBytes.length;
            char chars[] = new char[len * 2];
            int k = 0;
            for (int i = 0; i < len; i++) {
                byte byte0 = mdBytes[i];
                // The byte is sign-extended to int before the shift, so the & 0xf mask is what
                // keeps the index in 0..15; byte 0xAB yields 'A' then 'B'.
                chars[k++] = hexDigits[byte0 >>> 4 & 0xf];
                chars[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(chars);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
