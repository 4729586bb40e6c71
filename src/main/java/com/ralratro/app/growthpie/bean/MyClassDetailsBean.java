/*
 * Models the detail response for one course: a single data object with contract fields, a course
 * count, start and end dates kept as strings, and three money amounts as doubles.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/ucenter/courseDetail
 */
public class MyClassDetailsBean {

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

        private double totalPrice;
        private String contractNumber;
        private int contractType;
        private int studentContractType;
        private String studentName;
        private int totalCourseCount;
        /**
         * The dates stay as strings; nothing in this class parses them or checks that startDate
         * comes before endDate.
         */
        private String startDate;
        private String endDate;
        /**
         * totalPrice, discountPrice and exchangePrice are separate doubles, and this class does
         * not derive any one from the others, so any net amount has to be computed by the caller.
         */
        private double discountPrice;
        private int payType;
        private double exchangePrice;

        public double getTotalPrice() {
            return totalPrice;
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

        public int getTotalCourseCount() {
            return totalCourseCount;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public int getPayType() {
            return payType;
        }

        public double getExchangePrice() {
            return exchangePrice;
        }
    }
}
