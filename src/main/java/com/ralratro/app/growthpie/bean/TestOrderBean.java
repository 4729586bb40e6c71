/*
 * Lists orders, each with an order number, tileName, paid price, date, status and two refund
 * flags. All seven fields are strings, including the price, the status and both flags. So these
 * values are compared or parsed as text, not handled as numbers or booleans.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/ucenter/helperOrderList
 */
public class TestOrderBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String orderSn;
        private String tileName;
        private String realPayPrice;
        private String date;
        private String orderStatus;
        private String isCanRefund;
        private String isRefund;

        public String getOrderSn() {
            return orderSn;
        }

        public String getTileName() {
            return tileName;
        }

        public String getRealPayPrice() {
            return realPayPrice;
        }

        public String getDate() {
            return date;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getIsCanRefund() {
            return isCanRefund;
        }

        public String getIsRefund() {
            return isRefund;
        }
    }
}
