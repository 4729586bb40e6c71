/*
 * Holds the goods detail response: a list of image strings, an address reusing
 * ReceiptGoodsAddressBean.DataBean, and one GoodsInfoBean with name, image, exchange count and
 * discounted price. It also holds a list of CommentBean entries, each with its own images, author,
 * time, text and float star rating. Because the address type is shared with DefaultAddressBean,
 * the same address object can be passed between code handling either response.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/goods/detail 请求商品详情数据
 */
public class GoodsDetailsBean {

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

        private List<String> images;
        /**
         * address is null if not assigned, so callers must check it before reading address fields.
         */
        private ReceiptGoodsAddressBean.DataBean address;
        private GoodsInfoBean goodsInfo;
        private List<CommentBean> comment;

        public List<String> getImages() {
            return images;
        }

        public ReceiptGoodsAddressBean.DataBean getAddress() {
            return address;
        }

        public GoodsInfoBean getGoodsInfo() {
            return goodsInfo;
        }

        public List<CommentBean> getComment() {
            return comment;
        }

        public static class CommentBean {

            /**
             * Each comment has its own image list, separate from the goods images above, and it is
             * null if not assigned.
             */
            private List<String> images;
            private String avator;
            private String username;
            private String createTime;
            private String comment;
            private float star;

            public List<String> getImages() {
                return images;
            }

            public String getAvator() {
                return avator;
            }

            public String getUsername() {
                return username;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getComment() {
                return comment;
            }

            public float getStar() {
                return star;
            }
        }

        public static class GoodsInfoBean {

            private String image;
            private String goodsName;
            private int exchangeCount;
            /**
             * discountPrice is a String and must be parsed before arithmetic, while exchangeCount
             * is an int.
             */
            private String discountPrice;

            public String getImage() {
                return image;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public int getExchangeCount() {
                return exchangeCount;
            }

            public String getDiscountPrice() {
                return discountPrice;
            }
        }
    }
}
