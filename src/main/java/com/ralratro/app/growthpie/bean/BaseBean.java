/*
 * Generic response wrapper: code and msg are fixed, while T picks the type of data, so one class
 * serves any payload.
 */
package com.ralratro.app.growthpie.bean;

public class BaseBean<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public static class IdBean {

        private int id;
    }

    /**
     * Four order fields, all strings and readable by getters; the same names and types appear as
     * setters on ChatGroupDescBean.
     */
    public static class DataBean {

        private String orderId;
        private String orderFrom;
        private String serviceType;
        private String orderSn;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderFrom() {
            return orderFrom;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getOrderSn() {
            return orderSn;
        }
    }
}
