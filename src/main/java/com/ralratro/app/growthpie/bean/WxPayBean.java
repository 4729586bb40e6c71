/*
 * Read-only model of the payment signing data returned for an order: partner id, prepay id,
 * package, nonce, timestamp and signature, wrapped with a status code and message. These are the
 * parameters a WeChat Pay request is built from.
 */
package com.ralratro.app.growthpie.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 接口返回：api/pay/createOrder；api/pay/memberCreateOrder；api/pay/videoCreateOrder 订单生成，获取sign；api/order/weChatSign 获取微信支付数据；……
 */
public class WxPayBean {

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

        private String partnerid;
        private String prepayid;
        /**
         * The JSON key is the Java keyword package, so Gson's SerializedName maps it onto
         * packageX.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * The timestamp stays a String and is passed through as text, never parsed here.
         */
        private String timestamp;
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
