/*
 * Carries one goods id and a count, with setters but no getters, so the class only assigns its two
 * values.
 */
package com.ralratro.app.growthpie.bean;

public class ShopOrderSubmitBean {

    private int goodsId;
    private int count;

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
