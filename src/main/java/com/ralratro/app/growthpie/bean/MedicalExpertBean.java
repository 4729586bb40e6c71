/*
 * Read-only holder for an expert list response. Each DataBean describes one expert with display
 * strings, an is_auth int, a symptom list that reuses SymptomBean.DataBean, a double charge and an
 * int mid.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/medical/index；api/medical/collectionList
 */
public class MedicalExpertBean {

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

        private String avator;
        private String name;
        private String job;
        private int is_auth;
        private String place;
        /**
         * The list reuses SymptomBean.DataBean, so any change to that class also changes what this
         * list holds.
         */
        private List<SymptomBean.DataBean> symptom;
        /**
         * charge is a double, so money arithmetic on it is subject to binary rounding.
         */
        private double charge;
        private String replyTime;
        /**
         * patientsCount, replyTime, appointTime and isSetYearCard are all strings, so each needs
         * parsing before numeric or boolean use.
         */
        private String patientsCount;
        private String appointTime;
        private String isSetYearCard;
        private int mid;

        public String getAvator() {
            return avator;
        }

        public String getName() {
            return name;
        }

        public String getJob() {
            return job;
        }

        public int getIs_auth() {
            return is_auth;
        }

        public String getPlace() {
            return place;
        }

        public List<SymptomBean.DataBean> getSymptom() {
            return symptom;
        }

        public double getCharge() {
            return charge;
        }

        public String getReplyTime() {
            return replyTime;
        }

        public String getPatientsCount() {
            return patientsCount;
        }

        public String getAppointTime() {
            return appointTime;
        }

        public String getIsSetYearCard() {
            return isSetYearCard;
        }

        public int getMid() {
            return mid;
        }
    }
}
