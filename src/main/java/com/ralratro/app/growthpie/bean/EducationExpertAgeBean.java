/*
 * Holds a list response of symptom entries, each an integer id with its text, beside the usual
 * code and message.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/medical/symptom
 */
public class EducationExpertAgeBean {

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
         * The snake-case field name carries into the accessor, giving getSymptom_id().
         */
        private int symptom_id;
        private String symptom;

        public int getSymptom_id() {
            return symptom_id;
        }

        public String getSymptom() {
            return symptom;
        }
    }
}
