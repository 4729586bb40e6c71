/*
 * Models a bare reply with only an int code and a msg string, and no data payload.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/circle/comment 帖子评论；api/member/forget；api/ucenter/setpwd
 */
public class ModifyPwdBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
