/*
 * Holds the detail response for one expert. Its DataBean combines profile text, work and
 * appointment numbers, a list of age entries, and a list of evaluations typed as
 * ExpertCommentBean.DataBean, so the detail view and the comment list share one comment type. The
 * jiguangMedical field uses a type declared elsewhere.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：/api/education/detail
 */
public class EducationExpertDetailsBean {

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

        private Jiguang jiguangMedical;
        private int summaryId;
        private List<SymptomBean> symptom;
        /**
         * Reusing ExpertCommentBean.DataBean means any field added to comment entries appears here
         * as well.
         */
        private List<ExpertCommentBean.DataBean> evaluation;
        private String avator;
        private String name;
        private String place;
        private String introduce;
        private int is_auth;
        /**
         * work_status, appointed, total, status and appoint_id are plain ints that read 0 when
         * unassigned, so a real 0 cannot be told apart from an absent value.
         */
        private int work_status;
        private int appointed;
        private int total;
        /**
         * charge is a String here, unlike the double in EducationExpertBean. Callers must parse it
         * before arithmetic and handle null or non-numeric text.
         */
        private String charge;
        private int status;
        private int appoint_id;
        private String worktime;

        public Jiguang getJiguangMedical() {
            return jiguangMedical;
        }

        public int getSummaryId() {
            return summaryId;
        }

        public List<SymptomBean> getSymptom() {
            return symptom;
        }

        public List<ExpertCommentBean.DataBean> getEvaluation() {
            return evaluation;
        }

        public String getAvator() {
            return avator;
        }

        public String getName() {
            return name;
        }

        public String getPlace() {
            return place;
        }

        public String getIntroduce() {
            return introduce;
        }

        public int getIs_auth() {
            return is_auth;
        }

        public int getWork_status() {
            return work_status;
        }

        public int getAppointed() {
            return appointed;
        }

        public int getTotal() {
            return total;
        }

        public String getCharge() {
            return charge;
        }

        public int getStatus() {
            return status;
        }

        public int getAppoint_id() {
            return appoint_id;
        }

        public String getWorktime() {
            return worktime;
        }

        /**
         * A nested type distinct from EducationExpertBean.DataBean.SymptomBean, despite having the
         * same single age field.
         */
        public static class SymptomBean {

            private String age;

            public String getAge() {
                return age;
            }
        }
    }
}
