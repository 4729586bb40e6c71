/*
 * Immutable event pairing an account type code with the bound account's name, both fixed at
 * construction.
 */
package com.ralratro.app.growthpie.event;

//绑定第三方账号成功，type 1 为支付宝
public class BindThirdAccountEvent {

    private int type;
    private String name;

    public BindThirdAccountEvent(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
