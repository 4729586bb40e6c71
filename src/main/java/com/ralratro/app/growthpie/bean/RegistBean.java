/*
 * Models a response of code, message and a DataBean with two reward objects, boxReward and
 * commonReward; a reward missing from the payload leaves its field null.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/task/travelReceiveTask
 */
public class RegistBean {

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

        private BoxReward boxReward;
        private CommonReward commonReward;

        public BoxReward getBoxReward() {
            return boxReward;
        }

        public CommonReward getCommonReward() {
            return commonReward;
        }
    }
}
