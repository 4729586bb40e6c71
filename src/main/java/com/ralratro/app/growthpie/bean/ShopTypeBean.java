/*
 * Models a goods-type response whose data splits into two lists. Banner entries each have an
 * image, a type and a url, all strings. Category entries pair an int goodsType with a categoryName
 * string. Every field is read only through getters, and nothing in these classes assigns them, so
 * either list stays null until filled from outside.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/goods/goodsType 请求商城商品分类
 */
public class ShopTypeBean {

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

        private List<BannerListBean> bannerList;
        private List<TypeListBean> typeList;

        public List<BannerListBean> getBannerList() {
            return bannerList;
        }

        public List<TypeListBean> getTypeList() {
            return typeList;
        }

        public static class BannerListBean {

            private String image;
            private String type;
            private String url;

            public String getImage() {
                return image;
            }

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class TypeListBean {

            private int goodsType;
            private String categoryName;

            public int getGoodsType() {
                return goodsType;
            }

            public String getCategoryName() {
                return categoryName;
            }
        }
    }
}
