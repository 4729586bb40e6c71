/*
 * Holds the result of submitting family information: a code, a message and order details with
 * subscribe time, order number, real price and service name, all as Strings.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/helper/familyAssessment 提交家庭信息
 */
public class FamilyAssessmentBean {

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

        private String subscribeTime;
        private String orderSn;
        /**
         * realPrice is a String, so callers display it directly or parse it before any arithmetic.
         */
        private String realPrice;
        private String serviceName;

        public String getSubscribeTime() {
            return subscribeTime;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public String getRealPrice() {
            return realPrice;
        }

        public String getServiceName() {
            return serviceName;
        }
    }
}
