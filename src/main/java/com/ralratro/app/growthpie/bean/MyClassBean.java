/*
 * Models a course list response: a code and message envelope around a list of contract entries
 * with pay, contract, student and price fields.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/ucenter/courseList
 */
public class MyClassBean {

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

    /**
     * Only payType and payTime have setters, so a caller can change those two on an entry after it
     * is built; the rest stay read-only.
     */
    public static class DataBean {

        private int payType;
        private String payTime;
        private int contractId;
        private String contractNumber;
        private int contractType;
        private int studentContractType;
        private String studentName;
        /**
         * The price is a double, so sums of several prices can carry binary rounding error; for
         * example, 0.1 + 0.2 gives 0.30000000000000004, so round before display.
         */
        private double totalPrice;

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public int getContractId() {
            return contractId;
        }

        public String getContractNumber() {
            return contractNumber;
        }

        public int getContractType() {
            return contractType;
        }

        public int getStudentContractType() {
            return studentContractType;
        }

        public String getStudentName() {
            return studentName;
        }

        public double getTotalPrice() {
            return totalPrice;
        }
    }
}
