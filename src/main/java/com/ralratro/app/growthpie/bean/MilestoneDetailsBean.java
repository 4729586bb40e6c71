/*
 * Models a milestone detail response whose single data object bundles the student's profile, five
 * scored sections, two lists of strings and a list of weekly entries. Each scored section is its
 * own nested class with the same pair of fields, an int totalScore and a String comment, so code
 * that treats the sections alike still has to call each getter separately. No field has an
 * initializer, so absent sections and lists come back null and absent numbers come back as 0.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/answer/milepostDetail
 */
public class MilestoneDetailsBean {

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
        private SportBean sport;
        private FineBean fine;
        private LanguageBean language;
        private CognitionBean cognition;
        private AffectionBean affection;
        /**
         * These are two independent lists of strings; the class keeps no link between them and
         * does not check that an item appears in only one of them.
         */
        private List<String> noGraspList;
        private List<String> graspList;
        private List<WeekSportBean> weekSport;

        public StudentInfoBean getStudentInfo() {
            return studentInfo;
        }

        public SportBean getSport() {
            return sport;
        }

        public FineBean getFine() {
            return fine;
        }

        public LanguageBean getLanguage() {
            return language;
        }

        public CognitionBean getCognition() {
            return cognition;
        }

        public AffectionBean getAffection() {
            return affection;
        }

        public List<String> getNoGraspList() {
            return noGraspList;
        }

        public List<String> getGraspList() {
            return graspList;
        }

        public List<WeekSportBean> getWeekSport() {
            return weekSport;
        }

        /**
         * Pairs an int type with a list of boxed Integer values; because the elements are Integer,
         * an element can be null, and unboxing it into an int throws NullPointerException.
         */
        public static class WeekSportBean {

            private int type;
            private List<Integer> week;

            public int getType() {
                return type;
            }

            public List<Integer> getWeek() {
                return week;
            }
        }

        /**
         * The gestation age is split across two ints, gestationWeek and gestationDay, so a caller
         * needs both values to get the full figure; height and weight are ints as well.
         */
        public static class StudentInfoBean {

            private String name;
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

        /**
         * SportBean declares comment before totalScore, while the other four sections declare them
         * the other way round; field order has no effect on the getters, which return the same
         * kinds of values.
         */
        public static class SportBean {

            private String comment;
            private int totalScore;

            public String getComment() {
                return comment;
            }

            public int getTotalScore() {
                return totalScore;
            }
        }

        public static class FineBean {

            private int totalScore;
            private String comment;

            public int getTotalScore() {
                return totalScore;
            }

            public String getComment() {
                return comment;
            }
        }

        public static class LanguageBean {

            private int totalScore;
            private String comment;

            public int getTotalScore() {
                return totalScore;
            }

            public String getComment() {
                return comment;
            }
        }

        public static class CognitionBean {

            private int totalScore;
            private String comment;

            public int getTotalScore() {
                return totalScore;
            }

            public String getComment() {
                return comment;
            }
        }

        public static class AffectionBean {

            private int totalScore;
            private String comment;

            public int getTotalScore() {
                return totalScore;
            }

            public String getComment() {
                return comment;
            }
        }
    }
}
