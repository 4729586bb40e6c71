/*
 * Holds the response of the food-name list request: a numeric code, a message and a list of
 * entries. Each entry pairs a display name with an integer id.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/toolFeed/getComplementaryName 获取辅食名称列表
 */
public class ComplementaryNameBean {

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

    /**
     * One list entry. Only foodName has a setter, so callers can relabel an entry while foodId
     * keeps the value it was filled with.
     */
    public static class DataBean {

        private String foodName;
        private int foodId;

        public String getFoodName() {
            return foodName;
        }

        public void setFoodName(String foodName) {
            this.foodName = foodName;
        }

        public int getFoodId() {
            return foodId;
        }
    }
}
