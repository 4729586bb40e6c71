/*
 * Maps a feeding statistics response: a list of entries, each pairing a TimeBean with a list of
 * titled text groups.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/toolFeed/statisticsList 喂养记录列表
 */
public class BabyTaskCountBean {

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

        /**
         * Both date and year are strings, so any date arithmetic needs parsing first.
         */
        private TimeBean time;
        private List<ListBean> list;

        public TimeBean getTime() {
            return time;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One titled group; textList keeps its lines in received order, may be null if absent, and
         * its getter returns the stored list itself.
         */
        public static class ListBean {

            private String title;
            private List<String> textList;

            public String getTitle() {
                return title;
            }

            public List<String> getTextList() {
                return textList;
            }
        }

        public static class TimeBean {

            private String date;
            private String year;

            public String getDate() {
                return date;
            }

            public String getYear() {
                return year;
            }
        }
    }
}
