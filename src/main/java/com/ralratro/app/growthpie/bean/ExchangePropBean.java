/*
 * Holds the prop purchase response: code, message and a data object carrying a single propInfo
 * string.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/prop/buyProp
 */
public class ExchangePropBean {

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

        private String propInfo;

        public String getPropInfo() {
            return propInfo;
        }
    }
}
