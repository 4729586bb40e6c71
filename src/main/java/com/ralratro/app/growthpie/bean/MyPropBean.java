/*
 * Models the prop list response. Here data is a list of ListBean entries, each with an int count,
 * an image string, an int goodsId and a name.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/friends/friendInteractProp
 */
public class MyPropBean {

    private int code;
    private String msg;
    private List<ListBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getData() {
        return data;
    }

    public static class ListBean {

        /**
         * count is a plain int and reads as 0 when it was never set.
         */
        private int count;
        private String image;
        private int goodsId;
        private String name;

        public int getCount() {
            return count;
        }

        public String getImage() {
            return image;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public String getName() {
            return name;
        }
    }
}
