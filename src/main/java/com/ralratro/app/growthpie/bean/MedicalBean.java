/*
 * Read-only holder for a category list response. Each DataBean has an int id, a cname string and a
 * thumb string.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/measure/category 体测科普列表
 */
public class MedicalBean {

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
     * Entries carry no ordering field, so the list keeps the order in which it was received.
     */
    public static class DataBean {

        private String cname;
        private int id;
        private String thumb;

        public String getCname() {
            return cname;
        }

        public int getId() {
            return id;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
