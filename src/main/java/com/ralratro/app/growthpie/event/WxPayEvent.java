/*
 * Immutable event carrying the raw payment result code for receivers to interpret.
 */
package com.ralratro.app.growthpie.event;

//微信支付结果，errorCode 为 BaseResp.errCode
public class WxPayEvent {

    private int errorCode;

    public WxPayEvent(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
