/*
 * Immutable triple of an int currentType, an orderSn string and an int status, all set together by
 * the single constructor; that constructor always overwrites the status initializer of 0.
 */
package com.ralratro.app.growthpie.event;

public class RefreshOrderStatusEvent {
    private int currentType;
    private String orderSn;
    private int status = 0;

    public RefreshOrderStatusEvent(int currentType, String orderSn, int status) {
        this.currentType = currentType;
        this.orderSn = orderSn;
        this.status = status;
    }

    public int getCurrentType() {
        return currentType;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public int getStatus() {
        return status;
    }


}
