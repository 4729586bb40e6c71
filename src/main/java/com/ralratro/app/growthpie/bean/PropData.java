/*
 * Holds a good id and a remark that callers set; the class exposes no getters.
 */
package com.ralratro.app.growthpie.bean;

public class PropData {

    private int goodId;
    private String remark;

    public void setGoodId(int goodId) {
        this.goodId = goodId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
