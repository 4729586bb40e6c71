/*
 * Models the result of receiving a task reward: a code, a message and a DataBean with level and
 * title level, experience with two pairs of bounds, a task id, an isDo flag, a name and an
 * optional popup tip that holds a cash amount and a target level. Experience values are long while
 * levels are int, and every field is read-only through getters.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/task/receiveTask
 */
public class ReceiveTaskRewardBean {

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

        private int titleLevel;
        /**
         * experienceMin/experienceMax and min/max are two separate pairs of bounds; this class
         * keeps both as given and never checks them against experience.
         */
        private long experienceMin;
        private long experienceMax;
        private long max;
        private int level;
        private int isDo;
        private int taskId;
        private long experience;
        private long min;
        private String name;
        /**
         * Left null when the payload carries no popup tip, so callers must check it before reading
         * cash or targetLevel.
         */
        private PopupTipsBean popupTips;

        public int getTitleLevel() {
            return titleLevel;
        }

        public long getExperienceMin() {
            return experienceMin;
        }

        public long getExperienceMax() {
            return experienceMax;
        }

        public long getMax() {
            return max;
        }

        public int getLevel() {
            return level;
        }

        public int getIsDo() {
            return isDo;
        }

        public int getTaskId() {
            return taskId;
        }

        public long getExperience() {
            return experience;
        }

        public long getMin() {
            return min;
        }

        public String getName() {
            return name;
        }

        public PopupTipsBean getPopupTips() {
            return popupTips;
        }

        public static class PopupTipsBean {

            /**
             * Held as a double, so decimal amounts such as 0.1 are stored only approximately.
             */
            private double cash;
            private int targetLevel;

            public double getCash() {
                return cash;
            }

            public int getTargetLevel() {
                return targetLevel;
            }
        }
    }
}
