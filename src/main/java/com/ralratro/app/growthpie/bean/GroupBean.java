/*
 * Carries only a code and a message, with no data field, for the order group creation call.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/im/createOrderGroupId 创建订单群组
 */
public class GroupBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
