/*
 * Maps a response envelope whose data is a list of DataBean records. Each record holds a student
 * name, an id, a course name, three counts and two times. The outer class adds only a status code
 * and a message. Data stays null until it is set, so callers must check it before iterating.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

public class YuYueClassBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * DataBean is static nested, so it can be created without a YuYueClassBean instance, unlike an
     * inner class.
     */
    public static class DataBean {

        private String studentName;
        private String subscribeId;
        private String courseName;
        /**
         * The three counts are held as String, so any arithmetic or comparison on them needs
         * parsing first, and a non-numeric value would fail at that point rather than here.
         */
        private String deductCount;
        private String accumulateCount;
        private String residueCount;
        /**
         * Both times are plain strings stored as given, with no format enforced, so sorting or
         * comparing them as dates needs parsing.
         */
        private String createTime;
        private String attendClassTime;

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getSubscribeId() {
            return subscribeId;
        }

        public void setSubscribeId(String subscribeId) {
            this.subscribeId = subscribeId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getDeductCount() {
            return deductCount;
        }

        public void setDeductCount(String deductCount) {
            this.deductCount = deductCount;
        }

        public String getAccumulateCount() {
            return accumulateCount;
        }

        public void setAccumulateCount(String accumulateCount) {
            this.accumulateCount = accumulateCount;
        }

        public String getResidueCount() {
            return residueCount;
        }

        public void setResidueCount(String residueCount) {
            this.residueCount = residueCount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getAttendClassTime() {
            return attendClassTime;
        }

        public void setAttendClassTime(String attendClassTime) {
            this.attendClassTime = attendClassTime;
        }
    }
}
