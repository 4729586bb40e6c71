/*
 * Read-only response model with a numeric code, a message and a data object holding receiveCount,
 * which reads 0 until it is assigned.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/index/userReceiveDogFood 爆宠物浆果
 */
public class AnimalFoodBean {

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

        private int receiveCount;

        public int getReceiveCount() {
            return receiveCount;
        }
    }
}
