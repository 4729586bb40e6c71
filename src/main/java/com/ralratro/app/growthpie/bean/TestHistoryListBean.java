/*
 * Lists test-history entries, each pairing a date string with a text string. Dates stay text, so
 * no parsing or ordering happens in this class.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/ucenter/daySurvey 宝贝检测历史列表
 */
public class TestHistoryListBean {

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

        private String date;
        private String text;

        public String getDate() {
            return date;
        }

        public String getText() {
            return text;
        }
    }
}
