/*
 * Maps the common questions response: a list of entries, each with a task_name title and a remarks
 * text, read-only and kept in the order received.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/ucenter/commonProblemIndex
 */
public class CommonQuestionBean {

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

        private String task_name;
        private String remarks;

        public String getTask_name() {
            return task_name;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
