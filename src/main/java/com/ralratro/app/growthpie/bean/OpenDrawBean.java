/*
 * Models the chest-opening response: one data object with an int type, image, title and remark
 * strings, and the current energy as a long.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/luckDraw/boxLuckDraw 开启宝箱
 */
public class OpenDrawBean {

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

        private int type;
        private String image;
        private String title;
        private String remark;
        /**
         * currentEnergy is a long, wider than the int energy in MyIncomeBean, so copying it into
         * an int truncates values above 2147483647.
         */
        private long currentEnergy;

        public int getType() {
            return type;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getRemark() {
            return remark;
        }

        public long getCurrentEnergy() {
            return currentEnergy;
        }
    }
}
