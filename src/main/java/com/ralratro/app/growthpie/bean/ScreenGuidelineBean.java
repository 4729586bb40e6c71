/*
 * Models a response with only a code and a message; no data payload is kept.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/video/guidanceList 筛查指导
 */
public class ScreenGuidelineBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
