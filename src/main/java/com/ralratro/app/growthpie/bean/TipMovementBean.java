/*
 * Read-only model of one response: a status code and message plus a payload with two parts, a list
 * of month entries (numeric id with a display name) and a detail block holding one content string.
 * There are no setters, so the only way to get values in is to fill the fields directly while
 * parsing.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/answer/milepostTarget
 */
public class TipMovementBean {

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

        /**
         * Stays null if the response has no month list, so check it before iterating.
         */
        private List<MonthListBean> monthList;
        private DetailBean detail;

        public List<MonthListBean> getMonthList() {
            return monthList;
        }

        public DetailBean getDetail() {
            return detail;
        }

        public static class DetailBean {

            private String content;

            public String getContent() {
                return content;
            }
        }

        public static class MonthListBean {

            private int monthId;
            private String monthName;

            public int getMonthId() {
                return monthId;
            }

            public String getMonthName() {
                return monthName;
            }
        }
    }
}
