/*
 * Read-only holder for a category list response. Each DataBean carries an image, a categoryName, a
 * describe text, a watch count, a double price and the int flags isPay and userBuy, and is keyed
 * by an int id.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/video/categoryList 亲子互动
 */
public class InteractionTypeBean {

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
     * Price is a double, so comparing or summing amounts is subject to binary floating-point
     * rounding. isPay and userBuy are plain ints, and this class gives them no enforced meaning.
     */
    public static class DataBean {

        private String image;
        private String categoryName;
        private int watchCount;
        private int isPay;
        private double price;
        private int id;
        private int userBuy;
        private String describe;

        public String getImage() {
            return image;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public int getWatchCount() {
            return watchCount;
        }

        public int getIsPay() {
            return isPay;
        }

        public double getPrice() {
            return price;
        }

        public int getId() {
            return id;
        }

        public int getUserBuy() {
            return userBuy;
        }

        public String getDescribe() {
            return describe;
        }
    }
}
