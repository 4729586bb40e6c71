/*
 * Models the article-list response as an envelope of a numeric code, a message string and a list
 * of article entries. Each entry has an int id plus thumbnail, title and area strings. The classes
 * expose getters only, so their fields are filled from outside the class.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/measure/list 体测分科普文章-列表
 */
public class MedicalListBean {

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

        private int id;
        private String thumb;
        private String title;
        private String area;

        public int getId() {
            return id;
        }

        public String getThumb() {
            return thumb;
        }

        public String getTitle() {
            return title;
        }

        public String getArea() {
            return area;
        }
    }
}
