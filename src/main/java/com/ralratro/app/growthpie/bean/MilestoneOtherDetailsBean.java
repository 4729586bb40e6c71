/*
 * Models a second detail response with one data object holding a student profile, three counts,
 * four string lists and a questions type. Unlike the int scores in the other milestone detail, the
 * counts goodCount, effortCount and perfectCount are strings. A caller that needs numbers must
 * parse them and handle a null or non-numeric value.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/answer/otherDetail
 */
public class MilestoneOtherDetailsBean {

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

        private StudentInfoBean studentInfo;
        private String goodCount;
        private String effortCount;
        private String perfectCount;
        /**
         * noGrasp, performance, noPerformance and demand are independent string lists; any of them
         * is null when never set, so check before iterating.
         */
        private List<String> noGrasp;
        private List<String> performance;
        private List<String> noPerformance;
        private List<String> demand;
        /**
         * questionsType is a plain string, and nothing in this class ties it to a fixed set of
         * values.
         */
        private String questionsType;

        public StudentInfoBean getStudentInfo() {
            return studentInfo;
        }

        public String getGoodCount() {
            return goodCount;
        }

        public String getEffortCount() {
            return effortCount;
        }

        public String getPerfectCount() {
            return perfectCount;
        }

        public List<String> getNoGrasp() {
            return noGrasp;
        }

        public List<String> getPerformance() {
            return performance;
        }

        public List<String> getNoPerformance() {
            return noPerformance;
        }

        public List<String> getDemand() {
            return demand;
        }

        public String getQuestionsType() {
            return questionsType;
        }

        /**
         * Repeats the other milestone profile's fields and adds questionsTime. Because it is a
         * separate nested class, a profile from one response type can't be passed where the other
         * is expected.
         */
        public static class StudentInfoBean {

            private String name;
            private String questionsTime;
            private String createTime;
            private String sex;
            private String birthday;
            private int gestationWeek;
            private int gestationDay;
            private int height;
            private int weight;

            public String getName() {
                return name;
            }

            public String getQuestionsTime() {
                return questionsTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getSex() {
                return sex;
            }

            public String getBirthday() {
                return birthday;
            }

            public int getGestationWeek() {
                return gestationWeek;
            }

            public int getGestationDay() {
                return gestationDay;
            }

            public int getHeight() {
                return height;
            }

            public int getWeight() {
                return weight;
            }
        }
    }
}
