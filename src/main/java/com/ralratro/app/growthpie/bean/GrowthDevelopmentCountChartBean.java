/*
 * Read-only holder for a chart response: an int code, a message and a list of DataBean rows, each
 * giving a month with integer height, weight and head circumference values.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/development/chartMeasurement 获取体格发育图表数据
 */
public class GrowthDevelopmentCountChartBean {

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
     * One row per month; all three measurements are ints, so a fractional value cannot be held
     * here.
     */
    public static class DataBean {

        private int month;
        private int height;
        private int weight;
        private int head_circumference;

        public int getMonth() {
            return month;
        }

        public int getHeight() {
            return height;
        }

        public int getWeight() {
            return weight;
        }

        public int getHead_circumference() {
            return head_circumference;
        }
    }
}
