/*
 * Maps the subscribe response: data returns a subscribeId and a courseCount, both read-only ints.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/course/addSubscribe
 */
public class ClassOrderBean {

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

        /**
         * An int, so it reads as 0 rather than null if absent.
         */
        private int subscribeId;
        private int courseCount;

        public int getSubscribeId() {
            return subscribeId;
        }

        public int getCourseCount() {
            return courseCount;
        }
    }
}
