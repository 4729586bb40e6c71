/*
 * Describes a test-history detail whose data pairs a list of HealthyData entries with one InfoBean
 * summary. InfoBean carries an int total score, a health status string and a message string. The
 * score reads 0 and the strings null until assigned. Unlike most of these beans, the data class
 * here is named Data, not DataBean.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/ucenter/surveyDetail 宝贝检测历史详情
 */
public class TestHistoryDetailBean {

    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<HealthyData> list;
        private InfoBean info;

        public List<HealthyData> getList() {
            return list;
        }

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {

            private int subjectTotalScore;
            private String subjectHealthStatus;
            private String message;

            public int getSubjectTotalScore() {
                return subjectTotalScore;
            }

            public String getSubjectHealthStatus() {
                return subjectHealthStatus;
            }

            public String getMessage() {
                return message;
            }
        }
    }
}
