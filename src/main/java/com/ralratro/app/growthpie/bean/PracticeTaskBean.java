/*
 * Models the practice task list response as a list of tasks, each with an int completion flag, an
 * id, a type, a value and a name.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/task/cultivationTaskList 我的练习任务
 */
public class PracticeTaskBean {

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

        private int isComplete;
        private int taskId;
        private int type;
        private int cultivationValue;
        private String taskName;

        public int getIsComplete() {
            return isComplete;
        }

        /**
         * setIsComplete is the only setter, so a task's completion flag can be changed in place
         * while the other fields stay read-only.
         */
        public void setIsComplete(int isComplete) {
            this.isComplete = isComplete;
        }

        public int getTaskId() {
            return taskId;
        }

        public int getType() {
            return type;
        }

        public int getCultivationValue() {
            return cultivationValue;
        }

        public String getTaskName() {
            return taskName;
        }
    }
}
