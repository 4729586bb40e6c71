/*
 * Mutable event built with the default constructor and filled through setters. goodsId and count
 * stay 0 until they are set.
 */
package com.ralratro.app.growthpie.event;

//修改购物车中商品数量
public class ModifyShoppingCartCountEvent {

    private int goodsId;
    private int count;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
