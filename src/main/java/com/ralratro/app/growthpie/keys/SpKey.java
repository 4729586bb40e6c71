/*
 * Collects constant string keys in one place, so every reader and writer uses the same spelling.
 * Changing a value means anything keyed by the old string no longer matches. LUCKY_DRAW_USE_ENERGY
 * is a format template: filling %d with 5 gives "LUCKY_DRAW_USE_ENERGY_5", so there is one key per
 * integer.
 */
package com.ralratro.app.growthpie.keys;

public class SpKey {
    /**
     * "public static final" and "final static" mean the same thing; only the modifier order
     * differs.
     */
    public static final String ACCESSTOKEN = "access_token";
    public final static String ACCESSTYPE = "token_type";
    public final static String SELECTEDCHILDINDEX = "selectedChildIndex";
    public final static String FIRST_INSTALL = "FIRST_INSTALL";
    public final static String USERNAME = "USERNAME";
    public final static String BINDTYPE = "bindType";
    public final static String LOGINTYPE = "loginType";
    public final static String PHONE = "PHONE";
    public final static String AVATAR = "AVATAR";
    public final static String SELFIMACCOUNT = "SELFIMACCOUNT";
    public final static String SELFIMPASSWORD = "SELFIMPASSWORD";
    /**
     * The stored string "selectedStuId" differs from the constant's name, so searches must use the
     * value.
     */
    public final static String SELECTEDSTUDENTID = "selectedStuId";
    public final static String SHOWSIGNINDIALOGDATE = "SHOWSIGNINDIALOGDATE";
    public final static String SELECTECHILDNAME = "SELECTECHILDNAME";
    public final static String SELECTECHILDAGE = "SELECTECHILDAGE";
    public final static String SELECTECHILDSEX = "SELECTECHILDSEX";
    /**
     * 选中的孩子是学龄前，还是中小学，高校  【传输值为1,2,3】
     */
    public static final String SELECTEDSCHOOLTYPE = "selectedSchoolType";

    // 抽奖-首页-隐藏的面板
    public static final String IS_ADVISORY_PANEL = "IS_ADVISORY_PANEL";

    // 记录里程碑的弹框首次测试
    public static final String IS_FIRST_MILESTONE_TEST = "IS_FIRST_MILESTONE_TEST";
    // 记录是否从任务页面跳过来的
    public static final String IS_JUMP_FROM_TASK = "IS_JUMP_FROM_TASK";
    // 记录是否要显示里程碑小弹框
    public static final String IS_SHOW_MILESTONE_TIP = "IS_SHOW_MILESTONE_TIP";
    // 首页的新手指引
    public static final String HOME_GUIDE = "HOME_GUIDE";
    // 积分抽奖使用能量的记录，%d 为格式化参数
    public static final String LUCKY_DRAW_USE_ENERGY = "LUCKY_DRAW_USE_ENERGY_%d";

}
