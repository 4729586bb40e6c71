/*
 * Models the daily assessment response: one data object with a list of items, a user role, a level
 * text and a total score. Each item has an int isComplete flag, a text and an int score.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/friends/nannyExamine
 */
public class NurseAssessmentDayBean {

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

        private List<ListBean> list;
        private String userRole;
        private String levelText;
        /**
         * totalScore is a string while each item's score is an int, and this class does not sum
         * the item scores into totalScore; a caller comparing the two must parse totalScore first.
         */
        private String totalScore;

        public List<ListBean> getList() {
            return list;
        }

        public String getUserRole() {
            return userRole;
        }

        public String getLevelText() {
            return levelText;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public static class ListBean {

            private int isComplete;
            private String text;
            private int score;

            public int getIsComplete() {
                return isComplete;
            }

            public String getText() {
                return text;
            }

            public int getScore() {
                return score;
            }
        }
    }
}
