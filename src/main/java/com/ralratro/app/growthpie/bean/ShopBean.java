/*
 * Models the shop home response: a code, a message and a list of goods, each with a discount
 * price, a source, a name, images, an exchange count, an id, a shop name and a material URL, all
 * read-only through getters.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/goods/index 获取商城首页数据
 */
public class ShopBean {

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

    public static class DataBean {

        /**
         * Kept as a string, so it keeps the server's formatting and must be parsed before any
         * arithmetic.
         */
        private String discountPrice;
        private String goodsSource;
        private String goodsName;
        private String image;
        private int exchangeCount;
        /**
         * The goods id is a string here, unlike the int ids in several sibling beans, so comparing
         * it with them needs a conversion.
         */
        private String goodsId;
        /**
         * Sits beside the single image field; the two are independent, and neither is derived from
         * the other.
         */
        private List<String> imageList;
        private String shopName;
        private String materialUrl;

        public String getDiscountPrice() {
            return discountPrice;
        }

        public String getGoodsSource() {
            return goodsSource;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getImage() {
            return image;
        }

        public int getExchangeCount() {
            return exchangeCount;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public String getShopName() {
            return shopName;
        }

        public String getMaterialUrl() {
            return materialUrl;
        }
    }
}
