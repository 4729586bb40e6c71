/*
 * Static helpers for EditText: InputFilter factories for maximum length, emoji blocking and
 * letters-and-digits-only, plus the two password TransformationMethods. Both custom filters reject
 * the whole inserted chunk by returning "" when any character fails, or return null to accept it
 * unchanged. They show the optional tip through ToastUtils when they reject.
 */
package com.ralratro.app.common.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;

import java.util.regex.Pattern;

/**
 * 输入框工具类：输入过滤、密码显示切换
 */
public final class EditTextUtils {

    private EditTextUtils() {
    }

    /**
     * The star allows an empty match, so deletions, whose source is empty, pass the filter.
     */
    private static final Pattern LETTER_NUMBER = Pattern.compile("[a-zA-Z0-9]*");

    /**
     * 最多输入 maxLength 个字符
     */
    public static InputFilter getLengthFilter(int maxLength) {
        return new InputFilter.LengthFilter(maxLength);
    }

    /**
     * 拦截 Emoji 表情，tip 不为空时提示
     */
    public static InputFilter getEmojiFilter(final String tip) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the inserted range start to end is scanned; one emoji character anywhere in
                // a paste discards the entire paste, not just that character.
                for (int i = start; i < end; i++) {
                    if (isEmoji(source.charAt(i))) {
                        showTip(tip);
                        return "";
                    }
                }
                return null;
            }
        };
    }

    /**
     * 只允许输入字母和数字，tip 不为空时提示
     */
    public static InputFilter getLetterNumberFilter(final String tip) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // matches requires the whole inserted text to be letters or digits, so pasting
                // "ab1-" rejects all four characters.
                if (LETTER_NUMBER.matcher(source.subSequence(start, end)).matches()) {
                    return null;
                }
                showTip(tip);
                return "";
            }
        };
    }

    /**
     * 明文显示密码
     */
    public static TransformationMethod showPwd() {
        return HideReturnsTransformationMethod.getInstance();
    }

    /**
     * 密文显示密码
     */
    public static TransformationMethod hidePwd() {
        return PasswordTransformationMethod.getInstance();
    }

    /**
     * 代理对（绝大多数 Emoji）、杂项符号和装饰符号区、变体选择符、零宽连接符都算作 Emoji.
     */
    private static boolean isEmoji(char c) {
        // Every surrogate half counts, so any character outside the Basic Multilingual Plane is
        // rejected, whether or not it is an emoji.
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || (c >= 0xFE00 && c <= 0xFE0F)
                || c == 0x200D || c == 0x20E3;
    }

    private static void showTip(String tip) {
        // A null or empty tip shows nothing, while the filter still rejects the input.
        if (!TextUtils.isEmpty(tip)) {
            ToastUtils.show(tip);
        }
    }
}
