/*
 * Holds chart data as a list of points, each a time label string and an int value.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/toolFeed/statisticsTableList 图表列表
 */
public class BabyTaskChartCountBean {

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
     * Unlike most response types here, each point has setters, so a caller can rewrite or build
     * points; the class itself keeps no order or range on them.
     */
    public static class DataBean {

        private String time;
        private int value;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
