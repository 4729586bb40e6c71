/*
 * Wraps the energy query response: code, message and a data object whose only field is a long
 * energy total.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/index/getUserEnergy 我的能量值
 */
public class EnergyBean {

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

        private long energy;

        public long getEnergy() {
            return energy;
        }
    }
}
