/*
 * Holds app-wide values as static fields: volatile session state written and read at runtime, plus
 * fixed keys and URL templates. Volatile makes each write visible to other threads, but a
 * read-then-write such as an increment is still not atomic. The two archive URL templates are
 * built once, when the class loads, through HttpRequest.getWebUrl. Their placeholders are then
 * filled in the order page name, studentId, schoolType, studentSource, an optional token, and
 * summaryId, with the page name taken from one of the string keys below.
 */
package com.ralratro.app.growthpie.keys;

import com.ralratro.app.common.http.HttpRequest;

public class Constants {

    /**
     * Starts as an empty string until a value is assigned, so readers never get null from the
     * initializer.
     */
    public static volatile String avatar = "";
    /**
     * Stays -1 until assigned, so code that reads it earlier sees -1, not 0.
     */
    public static volatile int SCHOOLID = -1;
    public static volatile int STUID = -1;
    /**
     * Has no initializer, so it reads 0 until assigned.
     */
    public static volatile int UserId;
    /**
     * Starts at 0, which lies outside the 1 to 3 range noted here, until assigned.
     */
    public static volatile int EDUCATIONTYPE; // 1 学前教育阶段 2 中小学 3高校
    /**
     * Unlike EDUCATIONTYPE, this defaults to 3.
     */
    public static volatile int SCHOOLTYPE = 3; // 1学前 2中小学 3高校
    /**
     * Reads 0 until assigned.
     */
    public static volatile long BIRTHDAY; // 孩子的生日,单位毫秒

    /**
     * Evaluates to 256.
     */
    public static final int JPUSH_SEQUENCE = 1 << 8;//极光推送sequence
    /**
     * 查看详情成长档案分享url
     */
    public static final String ARCHIVES_URL = HttpRequest.getWebUrl("#/%s?studentId=%d&schoolType=%d&studentSource=%d&summaryId=%d");

    /**
     * 查看详情成长档案分享页面源地址
     */
    public static final String SHARE_ARCHIVES_URL = HttpRequest.getWebUrl("#/%s?studentId=%d&schoolType=%d&studentSource=%d&token=%s&summaryId=%d");

    /**
     * 里程碑翻页标记
     */
    public static final String MILESTONE = "milestoneArchivesMore";

    /**
     * 里程碑详情
     */
    public static final String MILESTONE_SHARE = "milestoneArchives";

    /**
     * 学校动态翻页标记
     */
    public static final String SCHOOL = "campusArchivesMore";

    /**
     * 学校动态详情
     */
    public static final String SCHOOL_SHARE = "campusArchives";

    /**
     * 成长档案翻页标记
     */
    public static final String LIFE = "lifeArchivesMore";

    /**
     * 全部档案翻页标记
     */
    public static final String ALL_LIFE = "AllLifeSeeAny";

    /**
     * 成长档案详情
     */
    public static final String LIFE_SHARE = "lifeArchives";

    /**
     * 全部档案分享详情
     */
    public static final String ALL_LIFE_SHARE = "AllLifePeriod";

    /**
     * 提现到支付宝
     */
    public static final String CASHOUT_ZFB = "alipayTransfer";

    /**
     * 提现到微信
     */
    public static final String CASHOUT_WX = "weChatTransfer";

    /**
     * 周排行榜
     */
    public static final String WEEKRANKLIST = "weekRankingList";

    /**
     * 日排行榜
     */
    public static final String DAYRANKLIST = "dayRankingList";

    /**
     * 月排行榜
     */
    public static final String MONTHRANKLIST = "monthRankingList";

    /**
     * 最后一次请求版本检测的时间
     */
    public static final String KEY_VERSION_CHECK_DATE = "version_check_date";

    /**
     * 是否从第三方跳转过来、有需要处理的事务，处理完成后重置该值
     */
    public static boolean isThirdDeal = false;
}
