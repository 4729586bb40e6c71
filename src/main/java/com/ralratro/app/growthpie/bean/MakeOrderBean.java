/*
 * Read-only holder for an order creation response: the total price as a double, the orderSn string
 * and an energy value as a long.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/order/createOrder
 */
public class MakeOrderBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * totalPrice is a double, so it is best shown with fixed decimals rather than printed as
         * the raw value.
         */
        private double totalPrice;
        private String orderSn;
        private long energy;

        public double getTotalPrice() {
            return totalPrice;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public long getEnergy() {
            return energy;
        }
    }
}
