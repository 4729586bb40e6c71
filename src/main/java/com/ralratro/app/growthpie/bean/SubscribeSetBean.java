/*
 * Reports two flags, isDo and isSet, both held as strings rather than booleans, so they are
 * compared as text. Either flag is null until assigned.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/helper/isSubscribeSet 判断用户学校是否设置课程表或者是否有作息时间
 */
public class SubscribeSetBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String isDo;
        private String isSet;

        public String getIsDo() {
            return isDo;
        }

        public String getIsSet() {
            return isSet;
        }
    }
}
