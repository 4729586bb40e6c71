/*
 * Models a questionnaire response in three levels. The envelope holds one data object with the
 * student's age in months and a list of questions, and each question holds its own list of answer
 * options, each with an id, a float score and a name. Callers walk data, then questionsList, then
 * answerList. No field has an initializer, so any of these references is null when never assigned.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/answer/index
 */
public class MilestoneBean {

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
         * Age is a whole number of months; an int that was never set reads as 0, so a real 0 can't
         * be told apart from a missing value here.
         */
        private int studentAgeMonth;
        private List<QuestionsListBean> questionsList;

        public int getStudentAgeMonth() {
            return studentAgeMonth;
        }

        public List<QuestionsListBean> getQuestionsList() {
            return questionsList;
        }

        public static class QuestionsListBean {

            private List<AnswerListBean> answerList;
            private String questionsName;
            private String type;
            private String sourceUrl;
            private String categoryName;
            private int questionsId;

            public List<AnswerListBean> getAnswerList() {
                return answerList;
            }

            public String getQuestionsName() {
                return questionsName;
            }

            public String getType() {
                return type;
            }

            public String getSourceUrl() {
                return sourceUrl;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public int getQuestionsId() {
                return questionsId;
            }

            public static class AnswerListBean {

                private int answerId;
                private float score;
                private String answerName;

                public int getAnswerId() {
                    return answerId;
                }

                public float getScore() {
                    return score;
                }

                public String getAnswerName() {
                    return answerName;
                }
            }
        }
    }
}
