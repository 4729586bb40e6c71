/*
 * Thin static wrapper over the JMessage IM client. login and logout pass straight through,
 * updateUserInfo writes a nickname and a header image extra onto the current user and pushes all
 * fields, and getTargetJiGuangAppKey maps a chat partner's user name prefix to one of three app
 * keys.
 */
package com.ralratro.app.growthpie.utils;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.ralratro.app.common.utils.LogUtils;

/**
 * 极光IM工具类
 */
public final class JMessageUtils {

    /**
     * Extras key for the header image value, so code reading the user extras must use the same
     * key.
     */
    public static final String JMESSAGE_HEADER_IMG = "headerImg";
    public static final String MEDICAL_KEY = "YOUR_MEDICAL_APP_KEY";
    public static String EXPERT_KEY = "YOUR_EXPERT_APP_KEY";
    public static final String TEACHER_KEY = "YOUR_TEACHER_APP_KEY";

    public static void login(String userName, String password, BasicCallback callback) {
        JMessageClient.login(userName, password, callback);
    }

    public static void logout() {
        JMessageClient.logout();
    }

    /**
     * 更新极光的用户名与头像
     */
    public static void updateUserInfo(String name, String headerImg) {
        UserInfo userInfo = JMessageClient.getMyInfo();

        // When getMyInfo yields null the whole update is skipped without any log.
        if (userInfo != null) {
            userInfo.setNickname(name);

            userInfo.setUserExtras(JMESSAGE_HEADER_IMG, headerImg);

            // UserInfo.Field.all sends every field, not only the two just changed; the result code
            // and message are only logged.
            JMessageClient.updateMyInfo(UserInfo.Field.all, userInfo, new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                    LogUtils.e("极光更新用户信息：" + i + "  " + s);
                }
            });
        }
    }

    /**
     * 根据聊天对象的用户名，获取对应的AppKey
     */
    public static String getTargetJiGuangAppKey(String targetUserName) {
        // Prefixes are checked in order: "education_expert_a" gives EXPERT_KEY, "medical_b" gives
        // MEDICAL_KEY, and anything else, including an empty name, gives TEACHER_KEY. A null name
        // throws NullPointerException.
        if (targetUserName.startsWith("education_expert_")) { //教育专家
            return JMessageUtils.EXPERT_KEY;
        } else if (targetUserName.startsWith("medical_")) { //专家医生
            return JMessageUtils.MEDICAL_KEY;
        } else { //教师
            return JMessageUtils.TEACHER_KEY;
        }
    }
}
