/*
 * Read-only envelope of an int code, a message and a MainReceive payload.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/index/userReceivePhysicalStrength 领取主线任务消耗体力
 */
public class MainReceiveBean {

    private int code;
    private String msg;
    private MainReceive data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public MainReceive getData() {
        return data;
    }
}
