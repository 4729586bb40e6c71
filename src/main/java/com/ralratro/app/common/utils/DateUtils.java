/*
 * Date helpers built on Calendar and SimpleDateFormat: checks for whether a time falls in the
 * current day, week, month or year, conversions between epoch milliseconds and pattern strings,
 * and calendar arithmetic such as day offsets, month differences and an age string. Every method
 * that needs a Calendar, apart from getAge, gets a fresh one from getCalendar, and each formatter
 * is created per call, so no mutable state is shared between calls. The pattern constants feed
 * convertToPatter and convertToLong. The today, month and year checks compare two times by
 * formatting both with one pattern and testing the strings for equality.
 */
package com.ralratro.app.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public final class DateUtils {

    /**
     * 24*60*60 is computed as int (86,400), then the 1000L factor makes the product long:
     * 86,400,000 ms; getDayOffset divides by it and isThisWeek uses it as a tolerance.
     */
    public static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    public static final long ONE_HOUR = 60 * 60 * 1000L;

    public static final long ONE_MINUTE = 60 * 1000L;

    public static final String FORMAT_HH_MM = "HH:mm";

    public static final String FORMAT_HH_MM_SS = "HH:mm:ss";

    /**
     * Letters are pattern fields and the Chinese character is copied through as literal text, so
     * hour 9 formats as "09时".
     */
    public static final String FORMAT_HHC = "HH时";

    public static final String FORMAT_MM_SS = "mm:ss";
    public static final String FORMAT_MMC = "mm分";

    public static final String FORMAT_MMDD = "MM-dd";

    public static final String FORMAT_MMCDD = "MM月dd日";

    public static final String FORMAT_MM_DD_HH_MM = "MM-dd HH:mm";
    public static final String FORMAT_MMCDD_HH_MM = "MM月dd日 HH:mm";

    public static final String FORMAT_MM_DD_HH_MM_SS = "MM-dd HH:mm:ss";

    /**
     * Day-precision pattern used by isToday, covertToYYYYMMDD and both parses in getAge.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    public static final String FORMAT_YYYY2MM2DD = "yyyy.MM.dd";

    public static final String FORMAT_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";

    public static final String FORMAT_YYYY2MM2DD_HH_MM = "yyyy.MM.dd HH:mm";

    public static final String FORMAT_YYYY = "yyyy";

    public static final String FORMAT_YYYY_MM = "yyyy-MM";

    public static final String FORMAT_YYYYCMMCDD = "yyyy年MM月dd日";

    /**
     * Default pattern for convertToLong when no format is given, and the output of
     * convertToString.
     */
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 是否本周
     */
    public static boolean isThisWeek(Date date) {
        Calendar currentWeek = getCurrentCalendar();
        // Must be set before WEEK_OF_YEAR is read so weeks are counted Monday to Sunday; the same
        // calendar is reused for the target date so both week numbers follow that rule.
        currentWeek.setFirstDayOfWeek(Calendar.MONDAY);
        // 某一天所在星期的周数
        int weekNum = currentWeek.get(Calendar.WEEK_OF_YEAR);
        // Saved before setTime overwrites the calendar with the target date.
        long nowMillis = currentWeek.getTimeInMillis();
        currentWeek.setTime(date);
        // A week number only repeats about a year later, so the same number within a week's span
        // is the same week.
        if (currentWeek.get(Calendar.WEEK_OF_YEAR) == weekNum
                && Math.abs(date.getTime() - nowMillis) < 7 * ONE_DAY + ONE_HOUR) {
            return true;
        }
        return false;
    }

    public static boolean isToday(long time) {
        return isToday(new Date(time));
    }

    /**
     * 是否为今天
     */
    public static boolean isToday(Date date) {
        // Same day means identical yyyy-MM-dd text in the default time zone.
        return isThisTime(date, DATE_FORMAT);
    }

    public static boolean isThisMonth(long time) {
        return isThisMonth(new Date(time));
    }

    /**
     * 是否本月
     */
    public static boolean isThisMonth(Date date) {
        return isThisTime(date, FORMAT_YYYY_MM);
    }

    public static boolean isThisYear(long time) {
        return isThisTime(new Date(time), "yyyy");
    }

    /**
     * 是否今年
     */
    public static boolean isThisYear(Date date) {
        return isThisTime(date, FORMAT_YYYY);
    }

    /**
     * 是否为昨天
     */
    public static boolean isYesterDay(Date date) {
        // Calendar.add carries across month and year ends, so on the first day of a year this
        // becomes the last day of the previous year; matching YEAR and DAY_OF_YEAR then accepts
        // any time on that day.
        Calendar yesterDay = getCalendar(System.currentTimeMillis());
        yesterDay.add(Calendar.DATE, -1);
        Calendar target = getCalendar(date.getTime());
        return yesterDay.get(Calendar.YEAR) == target.get(Calendar.YEAR)
                && yesterDay.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Two times are in the same period when they format to the same text: under yyyy-MM, the 5th
     * and the 28th of one month both give one identical string.
     */
    private static boolean isThisTime(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String param = sdf.format(date);
        String now = sdf.format(new Date());
        if (param.equals(now)) {
            return true;
        }
        return false;
    }

    /**
     * month is 1-based (1 = January), unlike Calendar.MONTH, and any value outside 1 to 12 returns
     * 0. && binds tighter than ||, so February has 29 days when the year is divisible by 4 but not
     * 100, or by 400: 2000 gives 29, 1900 gives 28.
     */
    public static int getDayCountOfMonth(int year, int month) {
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                return year % 4 == 0 && year % 100 != 0 || year % 400 == 0 ? 29 : 28;
            default:
                return 0;
        }
    }

    public static int getDayOffset(long from, long to) {
        // Only the earlier time is moved back to its midnight. Example: 23:00 on one day to 01:00
        // the next is 2 hours apart, but after truncation it is 25 hours, so the result is 1
        // instead of 0.
        if (from > to) {
            to = getDayStartTime(getCalendar(to)).getTimeInMillis();
        } else {
            from = getDayStartTime(getCalendar(from)).getTimeInMillis();
        }
        return (int) (Math.abs(from - to) / ONE_DAY);
    }

    /**
     * 本月最后一天的天数
     */
    public static int getCurrentMonthLastDay(long time) {
        Calendar calendar = DateUtils.getCalendar(time);
        calendar.set(Calendar.DATE, 1);// 把日期设置成当前月份的1号
        // roll changes DATE without carrying into MONTH, so stepping back from day 1 wraps to the
        // month's last day (28, 29, 30 or 31).
        calendar.roll(Calendar.DATE, -1);// 日期回滚1天，也就是月末
        return calendar.get(Calendar.DATE);
    }

    /**
     * 获取当前年月
     */
    public static String getCurrentYearAndMonth() {
        Calendar calendar = getCalendar(System.currentTimeMillis());
        // Calendar.MONTH is 0-based, hence +1; no zero padding, so month index 2 gives "3月".
        return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
    }

    /**
     * 这个月第一天星期几
     */
    public static int getFirstDayOfMonth(long time) {
        Calendar c = getCalendar(time);
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Returns a Calendar.DAY_OF_WEEK value, 1 (Sunday) to 7 (Saturday), for day 1 of the given
        // time's month.
        return c.get(Calendar.DAY_OF_WEEK);
    }

    public static int getFirstDayOfWeek(long time) {
        Calendar c = getCalendar(time);
        // Gives the weekday of the given time as 0 (Sunday) to 6 (Saturday).
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static Calendar getCurrentCalendar() {
        return getCalendar(System.currentTimeMillis());
    }

    public static Calendar getCalendar(long time) {
        // The locale only drives locale-dependent rules such as week numbering; the time zone
        // stays the device default.
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.setTimeInMillis(time);
        return c;
    }

    /**
     * Mutates and returns the calendar passed in; callers here always pass a fresh one from
     * getCalendar.
     */
    public static Calendar getDayStartTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 获取日期是星期几
     */
    public static String getWeekOfDate(Date date) {
        String[] weekDaysCode = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the array above,
        // whose first entry is Sunday.
        int dayOfWeek = DateUtils.getCalendar(date.getTime()).get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek < 0) {
            dayOfWeek = 0;
        }
        return weekDaysCode[dayOfWeek];
    }

    public static long convertToLong(String time, String format) {
        try {
            if (TextUtils.isEmpty(format)) {
                format = TIME_FORMAT;
            }
            SimpleDateFormat sf = new SimpleDateFormat(format, Locale.CHINESE);
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // into the next year.
            sf.setLenient(false);
            return sf.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            // 0 marks any failed parse; convertToPatter turns 0 into an empty string.
            return 0L;
        }
    }

    /**
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String convertToString(long time) {
        return convertToPatter(time, TIME_FORMAT);
    }

    public static String covertToHHMM(long timestamp) {
        return convertToPatter(timestamp, FORMAT_HH_MM);
    }

    public static String covertToMMDD(long timestamp) {
        return convertToPatter(timestamp, FORMAT_MMDD);
    }

    public static String covertToYYYYMMDD(long timestamp) {
        return convertToPatter(timestamp, DATE_FORMAT);
    }

    public static String convertToYYYYMM(long time) {
        return convertToPatter(time, FORMAT_YYYY_MM);
    }

    public static String convertToPatter(long time, String format) {
        // Zero and negative times give "" rather than a formatted epoch.
        if (time > 0) {
            SimpleDateFormat fmt = new SimpleDateFormat(format, Locale.getDefault());
            return fmt.format(new Date(time));
        }
        return "";
    }


    /**
     * 获取时间差 月
     */
    public static long getDifferMonth(long startTime, long endTime) {
        Calendar calendarStartTime = DateUtils.getCalendar(startTime);
        Calendar calendarEndTime = DateUtils.getCalendar(endTime);
        int startTimeYear = calendarStartTime.get(Calendar.YEAR);
        int endTimeYear = calendarEndTime.get(Calendar.YEAR);

        // Days are ignored. Same year: the plain month gap. Otherwise full years between them
        // times 12, plus months after the start month in its year, plus the end month number.
        // Start March (MONTH 2), end February of the next year: 0*12 + (12-3) + 2 = 11.
        if (startTimeYear == endTimeYear) {
            return Math.abs(calendarStartTime.get(Calendar.MONTH) - calendarEndTime.get(Calendar.MONTH));
        } else {
            return Math.abs((endTimeYear - startTimeYear) - 1) * 12 + (12 - (calendarStartTime.get(Calendar.MONTH) + 1)) + (calendarEndTime.get(Calendar.MONTH) + 1);
        }
    }

    public static String getAge(String birthdayValue, String nowValue) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        int month = 0, day = 0, year = 0;
        try {
            // Both strings are yyyy-MM-dd; a failed parse is printed and leaves that side's year,
            // month and day at 0.
            Date date = sdf.parse(birthdayValue);
            Calendar birthday = Calendar.getInstance();
            birthday.setTime(date);
            year = birthday.get(Calendar.YEAR);
            month = birthday.get(Calendar.MONTH);
            day = birthday.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat nsdf = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        Calendar now = Calendar.getInstance();
        int nyear = 0;
        int nmonth = 0;
        int nday = 0;
        try {
            now.setTime(nsdf.parse(nowValue));
            nyear = now.get(Calendar.YEAR);
            nmonth = now.get(Calendar.MONTH);
            nday = now.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A birthday after the reference date returns a fixed placeholder instead of an age.
        if (year > nyear || (year == nyear && month > nmonth) || (year == nyear && month == nmonth && day > nday)) {
            return "?年?月?年";
        }
        int y = nyear - year;
        int m = nmonth - month;
        int d = nday - day;
        // Borrowing a month: d gets the length of the month before the reference month. Born on
        // the 20th, reference on the 5th after a 30-day month: d = 5 - 20 + 30 = 15 and m drops by
        // 1.
        if (d < 0) {
            m--;
            // Moving the reference back one month makes getActualMaximum return that previous
            // month's length.
            now.add(Calendar.MONTH, -1);
            d = d + now.getActualMaximum(Calendar.DATE);
        }
        // Borrowing a year: m = -2 becomes 10 and y drops by 1.
        if (m < 0) {
            m = (m + 12) % 12;
            y--;
        }
        // Zero parts are omitted, so y=3, m=0, d=15 gives "3岁15天" and equal dates give an empty
        // string.
        return (y > 0 ? y + "岁" : "") + (m > 0 ? m + "月" : "") + (d > 0 ? d + "天" : "");
    }
}
