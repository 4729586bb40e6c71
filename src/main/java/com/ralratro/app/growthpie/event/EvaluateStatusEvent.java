/*
 * Immutable pair of an int goodsId and an orderSn string, both fixed at construction and exposed
 * only through getters.
 */
package com.ralratro.app.growthpie.event;

//订单商品评价状态
public class EvaluateStatusEvent {
    private int goodsId;
    private String orderSn;

    public EvaluateStatusEvent(int goodsId, String orderSn) {
        this.goodsId = goodsId;
        this.orderSn = orderSn;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getOrderSn() {
        return orderSn;
    }
}
