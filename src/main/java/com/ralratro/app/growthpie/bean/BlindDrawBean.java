/*
 * Maps a box list response with only code and msg; its nested types declare no members.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/luckDraw/boxList
 */
public class BlindDrawBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean {

        public static class ListBean {
        }
    }
}
