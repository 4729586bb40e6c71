/*
 * Models a response of code, message and a DataBean with an isTrap int and a message string;
 * isTrap is returned exactly as given and is never interpreted here.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/friends/getMemberTrap
 */
public class PropTrapBean {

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

        private int isTrap;
        private String message;

        public int getIsTrap() {
            return isTrap;
        }

        public String getMessage() {
            return message;
        }
    }
}
