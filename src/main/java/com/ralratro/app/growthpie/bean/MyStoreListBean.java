/*
 * Models the prize list response as a list of entries named Data. Each entry has read-only fields
 * plus a mutable useStatus and a mutable isChoose flag.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/member/storeList 我的奖品
 */
public class MyStoreListBean {

    private int code;
    private String msg;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        private int id;
        private String image;
        private String name;
        private int type;
        private int useStatus;
        /**
         * isChoose is read through isChoose() and written through setChoose. Like any boolean
         * field it is false until set, so an entry counts as unselected until setChoose(true) is
         * called.
         */
        private boolean isChoose;
        private String showText;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getUseStatus() {
            return useStatus;
        }

        /**
         * setUseStatus changes the status on this object only.
         */
        public void setUseStatus(int useStatus) {
            this.useStatus = useStatus;
        }

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean isChoose) {
            this.isChoose = isChoose;
        }

        public String getShowText() {
            return showText;
        }
    }
}
