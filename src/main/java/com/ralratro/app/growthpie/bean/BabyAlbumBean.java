/*
 * Maps the album index response: a list of entries, each with a photo date string, one url and an
 * int total.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：/api/photos/index
 */
public class BabyAlbumBean {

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

        private String photo_date;
        private String url;
        /**
         * A separate count; the class never computes it from url or from anything else.
         */
        private int total;

        public String getPhoto_date() {
            return photo_date;
        }

        public String getUrl() {
            return url;
        }

        public int getTotal() {
            return total;
        }
    }
}
