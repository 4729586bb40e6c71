/*
 * Models the travel-record response: a code, a message and a DataBean with a countDown, a record
 * id and a cultivationValue. countDown is a long, so values beyond the int limit of about 2.1
 * billion still fit.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/travel/record
 */
public class RecordTravelBean {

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

        private long countDown;
        private int recordId;
        private int cultivationValue;

        public long getCountDown() {
            return countDown;
        }

        public int getRecordId() {
            return recordId;
        }

        public int getCultivationValue() {
            return cultivationValue;
        }
    }
}
