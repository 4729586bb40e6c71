/*
 * Holds one order's source, id, int status and service type as read-only values, without the code
 * and msg envelope the other classes carry.
 */
package com.ralratro.app.growthpie.bean;

public class OrderInfo {

    private String orderFrom;
    private String orderId;
    private int orderStatus;
    private String serviceType;

    public String getOrderFrom() {
        return orderFrom;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getServiceType() {
        return serviceType;
    }
}
