/*
 * Models a list response of past entries, each pairing a title string with an int summaryId; both
 * endpoints in the header are read through this same two-field shape.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/answer/pastTimesMilepost；api/answer/getMilepostTitle
 */
public class MilestonePreviouslyBean {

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

        private String title;
        private int summaryId;

        public String getTitle() {
            return title;
        }

        public int getSummaryId() {
            return summaryId;
        }
    }
}
