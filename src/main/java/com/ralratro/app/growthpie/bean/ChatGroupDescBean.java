/*
 * Builds a write-only group description from order and student fields; orderId, orderFrom and
 * serviceType match the string getters of BaseBean.DataBean, so those values can be passed
 * straight in.
 */
package com.ralratro.app.growthpie.bean;

public class ChatGroupDescBean {

    private String orderFrom;
    private String orderId;
    private int orderStatus;
    private String serviceType;
    private int studentId;

    public void setOrderFrom(String orderFrom) {
        this.orderFrom = orderFrom;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }
}
