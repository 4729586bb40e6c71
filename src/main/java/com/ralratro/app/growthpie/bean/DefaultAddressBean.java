/*
 * Wraps the default-address response as code, message and one address entry. That entry's type is
 * reused from ReceiptGoodsAddressBean.DataBean rather than declared here.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/shopCart/defaultAddressIndex 获取默认收货地址信息
 */
public class DefaultAddressBean {

    private int code;
    private String msg;
    private ReceiptGoodsAddressBean.DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ReceiptGoodsAddressBean.DataBean getData() {
        return data;
    }
}
