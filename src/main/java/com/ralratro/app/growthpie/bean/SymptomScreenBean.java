/*
 * Sorts screening items into four lists in data: head, face, body and skin. All four use one item
 * type holding an image url, a category name and an int id. Each list has its own getter and
 * starts null, so a caller handles each body region separately and must allow for an absent list.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/screen/getCategory 筛查首页
 */
public class SymptomScreenBean {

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

        private List<ScreenItemBean> head;
        private List<ScreenItemBean> face;
        private List<ScreenItemBean> body;
        private List<ScreenItemBean> skin;

        public List<ScreenItemBean> getHead() {
            return head;
        }

        public List<ScreenItemBean> getFace() {
            return face;
        }

        public List<ScreenItemBean> getBody() {
            return body;
        }

        public List<ScreenItemBean> getSkin() {
            return skin;
        }

        public static class ScreenItemBean {

            private String imageUrl;
            private String categoryName;
            private int id;

            public String getImageUrl() {
                return imageUrl;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public int getId() {
                return id;
            }
        }
    }
}
