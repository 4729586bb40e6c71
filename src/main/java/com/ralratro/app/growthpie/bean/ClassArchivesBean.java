/*
 * Maps a course archive response: a comment string, a list of subjects and a list of answers, all
 * read-only.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/lifeArchives/courseArchives 课程详情
 */
public class ClassArchivesBean {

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

        private String comment;
        /**
         * Both lists stay null until filled and are returned as stored.
         */
        private List<SubjectListBean> subjectList;
        private List<AnswerListBean> answerList;

        public String getComment() {
            return comment;
        }

        public List<SubjectListBean> getSubjectList() {
            return subjectList;
        }

        public List<AnswerListBean> getAnswerList() {
            return answerList;
        }

        /**
         * One subject with a url, a name and an int changeScore; the score is kept as received and
         * may be zero or negative, since the class enforces no range.
         */
        public static class SubjectListBean {

            private String url;
            private int changeScore;
            private String subjectName;

            public String getUrl() {
                return url;
            }

            public int getChangeScore() {
                return changeScore;
            }

            public String getSubjectName() {
                return subjectName;
            }
        }

        /**
         * Answers carry only a name, with no id linking them to a subject.
         */
        public static class AnswerListBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
