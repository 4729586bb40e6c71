/*
 * Maps album detail as a list of date groups, each pairing a date string with a list of images.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：/api/photos/newDetail
 */
public class BabyAlbumDetailsBean {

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

        private List<AlbumDataBean> list;
        private String date;

        public List<AlbumDataBean> getList() {
            return list;
        }

        public String getDate() {
            return date;
        }
    }

    /**
     * Declared at the outer level rather than inside DataBean, so it is referenced as
     * BabyAlbumDetailsBean.AlbumDataBean; each instance holds just one image string.
     */
    public static class AlbumDataBean {

        private String image;

        public String getImage() {
            return image;
        }
    }
}
