/*
 * Read-only holder for a survey response: the envelope's data object pairs a list of
 * HealthyQuestion entries with a BasicInfoBean of username, sex and birthday.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/ucenter/getSurvey
 */
public class HealthyBean {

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

    /**
     * Neither field has an initial value, so each getter returns null until the field is assigned.
     */
    public static class Data {

        private List<HealthyQuestion> list;
        private BasicInfoBean basicInfo;

        public List<HealthyQuestion> getList() {
            return list;
        }

        public BasicInfoBean getBasicInfo() {
            return basicInfo;
        }

        /**
         * Sex and birthday are kept as raw strings; no date parsing or value checking happens
         * here.
         */
        public static class BasicInfoBean {

            private String username;
            private String sex;
            private String birthday;

            public String getUsername() {
                return username;
            }

            public String getSex() {
                return sex;
            }

            public String getBirthday() {
                return birthday;
            }
        }
    }
}
