/*
 * Holds chart data: a list of TestMapData points plus an int topScore. Each point keeps its score
 * and date as strings, so comparing a point's score with topScore means parsing the string first.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/ucenter/resultTable
 */
public class TestMapListBean {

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

        private List<TestMapData> list;
        private int topScore;

        public List<TestMapData> getList() {
            return list;
        }

        public int getTopScore() {
            return topScore;
        }
    }

    public static class TestMapData {

        private String score;
        private String date;

        public String getScore() {
            return score;
        }

        public String getDate() {
            return date;
        }
    }
}
