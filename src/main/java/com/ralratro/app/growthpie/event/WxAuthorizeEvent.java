/*
 * Immutable event carrying the authorization code string unchanged.
 */
package com.ralratro.app.growthpie.event;

//微信授权返回的 code
public class WxAuthorizeEvent {

    private String code;

    public WxAuthorizeEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
