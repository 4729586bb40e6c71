/*
 * Formats amounts as strings with one or two decimals, or as a bare integer when the amount has no
 * fraction down to thousandths.
 */
package com.ralratro.app.common.utils;

import java.text.DecimalFormat;

/**
 * 金额的工具类
 */

public final class AmountUtils {
    /**保留两位小数*/
    public static final String TWO_DECIMALS = "######0.00";
    /**保留一位小数*/
    public static final String ONE_DECIMALS = "######0.0";

    /**
     * 得到保留两位小数的金额
     *
     * @param amount 金额
     */
    public static String getTwoDecimals(double amount) {
        DecimalFormat decimalFormat = new DecimalFormat(TWO_DECIMALS);
        return decimalFormat.format(amount);
    }

    /**
     * 得到保留一位小数或者整数的金额
     */
    public static String getOneDecimalsOrInteger(double amount) {
        // Compares the amount cut to thousandths with its integer part times 1000: 3.0004 gives
        // 3000 == 3000 and returns "3", while 3.26 gives 3260 != 3000 and is formatted as "3.3".
        if ((int) (amount * 1000) == (int) amount * 1000) {
            return String.valueOf((int) amount);
        } else {
            DecimalFormat decimalFormat = new DecimalFormat(ONE_DECIMALS);
            return decimalFormat.format(amount);
        }
    }

    /**
     * 得到保留2位小数或者整数的金额
     */
    public static String getTwoDecimalsOrInteger(double amount) {
        // Same test as above: 2.5 gives 2500 != 2000, so it is formatted as "2.50"; 7.0 gives 7000
        // == 7000 and returns "7".
        if ((int) (amount * 1000) == (int) amount * 1000) {
            return String.valueOf((int) amount);
        } else {
            DecimalFormat decimalFormat = new DecimalFormat(TWO_DECIMALS);
            return decimalFormat.format(amount);
        }
    }
}
