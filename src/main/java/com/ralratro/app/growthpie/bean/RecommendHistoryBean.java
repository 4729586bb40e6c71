/*
 * Models the invite-history response: a code, a message and a list of entries. Each entry carries
 * an energy int, an avator string, a phone string and an activationTime string. The time stays as
 * raw text that is never parsed into a date, so any formatting is left to the caller.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/ucenter/inviteList
 */
public class RecommendHistoryBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int energy;
        private String avator;
        private String phone;
        private String activationTime;

        public int getEnergy() {
            return energy;
        }

        public String getAvator() {
            return avator;
        }

        public String getPhone() {
            return phone;
        }

        public String getActivationTime() {
            return activationTime;
        }
    }
}
