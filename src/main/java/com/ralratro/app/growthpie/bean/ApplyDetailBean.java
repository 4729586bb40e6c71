/*
 * Read-only response model for an assessment detail. Besides the code and message, the data object
 * holds the student's name, sex, age and phone, the diagnosed problem, the diagnostic opinion, the
 * hospital name and a numeric status. Age is kept as a string, and the status values carry no
 * meaning in this class.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/referral/detail 评估结果
 */
public class ApplyDetailBean {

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

        private String studentName;
        private String sex;
        private String age;
        private String phone;
        private String diagnoseProblem;
        private String diagnosticOpinion;
        private String hospitalName;
        /**
         * An int field, so it reads 0 until it is assigned.
         */
        private int status;

        public String getStudentName() {
            return studentName;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getPhone() {
            return phone;
        }

        public String getDiagnoseProblem() {
            return diagnoseProblem;
        }

        public String getDiagnosticOpinion() {
            return diagnosticOpinion;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public int getStatus() {
            return status;
        }
    }
}
