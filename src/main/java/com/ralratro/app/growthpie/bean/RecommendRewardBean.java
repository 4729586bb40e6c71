/*
 * Models a response of code, message and a DataBean holding one inviteUrl string, which is
 * returned as given without validation.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/ucenter/inviteInfo
 */
public class RecommendRewardBean {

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

        private String inviteUrl;

        public String getInviteUrl() {
            return inviteUrl;
        }
    }
}
