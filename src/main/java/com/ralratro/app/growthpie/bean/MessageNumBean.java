/*
 * Models the message-count response: a code, a message and one data object holding two int counts,
 * systemCount and withdrawalCount, each of which reads as 0 when never set.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/message/index
 */
public class MessageNumBean {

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

        private int systemCount;
        private int withdrawalCount;

        public int getSystemCount() {
            return systemCount;
        }

        public int getWithdrawalCount() {
            return withdrawalCount;
        }
    }
}
