/*
 * Wraps a milestone response whose data carries only an int summaryId, which reads 0 until
 * assigned; data itself starts null.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/answer/isDoMilepost 是否做完里程碑；api/answer/saveMilepost
 */
public class SubmitMilestoneBean {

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

        private int summaryId;

        public int getSummaryId() {
            return summaryId;
        }
    }
}
