/*
 * Holds the result of the depletion call: code, message and a data object with a depletion flag
 * and a physical-strength figure.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/task/mainTaskDepletePhysical 历险
 */
public class DepletePhysicalBean {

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

        /**
         * isDeplete is an int flag, not a boolean, so callers compare numbers. physicalStrength is
         * a long.
         */
        private int isDeplete;
        private long physicalStrength;

        public int getIsDeplete() {
            return isDeplete;
        }

        public long getPhysicalStrength() {
            return physicalStrength;
        }
    }
}
