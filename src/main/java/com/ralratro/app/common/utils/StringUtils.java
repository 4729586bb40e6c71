/*
 * Turns escape sequences into the characters they stand for: tab, newline, carriage return, form
 * feed and backspace letters, u with four hex digits and x with two hex digits, while any other
 * escaped character is kept without its backslash. Raw NUL, newline and carriage-return characters
 * are dropped from the output.
 */
package com.ralratro.app.common.utils;

/**
 * 字符串转换
 */
public class StringUtils {

    public static String decode(String s) {
        int length = s.length();
        char ch;
        char[] num = new char[4];
        char[] code = s.toCharArray();
        int i = 0;
        StringBuilder builder = new StringBuilder();
        while (i < length) {
            ch = code[i++];
            // Raw line breaks are skipped, though escaped n and r letters still produce them.
            if (ch == 0 || ch == '\n' || ch == '\r') {
                continue;
            }
            if (ch == '\\') {
                ch = code[i++];
                switch (ch) {
                    case 't':
                        builder.append('\t');
                        break;
                    case 'n':
                        builder.append('\n');
                        break;
                    case 'r':
                        builder.append('\r');
                        break;
                    case 'f':
                        builder.append('\f');
                        break;
                    case 'b':
                        builder.append('\b');
                        break;
                    case 'u':
                        num[0] = code[i++];
                        num[1] = code[i++];
                        num[2] = code[i++];
                        num[3] = code[i++];
                        // The four characters are read as one hex number, so 0041 gives 'A'.
                        builder.append((char) (Integer.parseInt(new String(num), 16)));
                        break;
                    case 'x':
                        num[0] = code[i++];
                        num[1] = code[i++];
                        // Only the first two slots of num are used, so 41 gives 'A'.
                        builder.append((char) (Integer.parseInt(new String(num, 0, 2), 16)));
                        break;
                    default:
                        builder.append(ch);
                }
            } else {
                builder.append(ch);
            }
        }
        return builder.toString();
    }
}
