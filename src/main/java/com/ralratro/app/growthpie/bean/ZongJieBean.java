/*
 * Read-only model of a summary response with a single record: student name, sex, birthday, age,
 * department, medical name, main question, diagnosis, handling opinion and date. Every field is a
 * String, so no value is parsed or checked here, and formatting or conversion is left to the
 * caller.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/guidance/opinion
 */
public class ZongJieBean {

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

        private String studentName;
        private String sex;
        private String birthday;
        private String age;
        private String departmentName;
        private String medicalName;
        private String main_question;
        private String diagnosis;
        private String dispose_opinion;
        /**
         * date and birthday are plain strings with no enforced format, so any date parsing belongs
         * to the caller.
         */
        private String date;

        public String getStudentName() {
            return studentName;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getAge() {
            return age;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getMedicalName() {
            return medicalName;
        }

        public String getMain_question() {
            return main_question;
        }

        public String getDiagnosis() {
            return diagnosis;
        }

        public String getDispose_opinion() {
            return dispose_opinion;
        }

        public String getDate() {
            return date;
        }
    }
}
