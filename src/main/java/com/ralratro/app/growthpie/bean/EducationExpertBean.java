/*
 * Holds the expert list response. Each entry carries profile strings, an auth flag, a charge, two
 * counts and a nested list named symptom, whose SymptomBean elements hold only an age string.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/education/index
 */
public class EducationExpertBean {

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

        private String place;
        /**
         * is_auth is an int rather than a boolean, so callers compare it against numbers. It reads
         * 0 when unassigned.
         */
        private int is_auth;
        private String job;
        private String avator;
        private String name;
        /**
         * charge is a double here, while EducationExpertDetailsBean keeps its charge as a String.
         * Code moving a price between the two types must convert it.
         */
        private double charge;
        private int person_num;
        private int evaluationCount;
        private List<SymptomBean> symptom;

        public String getPlace() {
            return place;
        }

        public int getIs_auth() {
            return is_auth;
        }

        public String getJob() {
            return job;
        }

        public String getAvator() {
            return avator;
        }

        public String getName() {
            return name;
        }

        public double getCharge() {
            return charge;
        }

        public int getPerson_num() {
            return person_num;
        }

        public int getEvaluationCount() {
            return evaluationCount;
        }

        public List<SymptomBean> getSymptom() {
            return symptom;
        }

        /**
         * This type is separate from EducationExpertDetailsBean.DataBean.SymptomBean even though
         * both hold only an age string, so the two are not interchangeable.
         */
        public static class SymptomBean {

            private String age;

            public String getAge() {
                return age;
            }
        }
    }
}
