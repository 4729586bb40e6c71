/*
 * Models the battle-start response: one data object holding isWin and textMsg, both as strings.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/playerKill/playStart 开始战斗
 */
public class PkBean {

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
         * isWin is a string, not a boolean, so a caller must compare its text to decide the
         * outcome and must handle null.
         */
        private String isWin;
        private String textMsg;

        public String getIsWin() {
            return isWin;
        }

        public String getTextMsg() {
            return textMsg;
        }
    }
}
