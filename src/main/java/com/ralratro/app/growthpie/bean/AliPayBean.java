/*
 * Read-only response model with a numeric code, a message and a data object holding the sign
 * string used for an Alipay payment.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/order/alipaySign 获取支付宝支付数据；api/pay/alipay_dopay
 */
public class AliPayBean {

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

        private String sign;

        public String getSign() {
            return sign;
        }
    }
}
