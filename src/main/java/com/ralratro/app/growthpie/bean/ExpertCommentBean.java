/*
 * Holds a list of evaluation entries with code and message. The entry type is also reused by
 * EducationExpertDetailsBean for its evaluation list, so changes here affect both responses.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/comment/index
 */
public class ExpertCommentBean {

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

        /**
         * satisfiedStar is a float, while the other ratings are Strings. That includes
         * qualityStar, which has no Str suffix, so only satisfiedStar can be used as a number
         * without parsing.
         */
        private float satisfiedStar;
        private String recoveryStarStr;
        private String attitudeStarStr;
        private String qualityStar;
        private String parentName;
        private String evaluateContent;
        private String createTime;
        private String avator;

        public float getSatisfiedStar() {
            return satisfiedStar;
        }

        public String getRecoveryStarStr() {
            return recoveryStarStr;
        }

        public String getAttitudeStarStr() {
            return attitudeStarStr;
        }

        public String getQualityStar() {
            return qualityStar;
        }

        public String getParentName() {
            return parentName;
        }

        public String getEvaluateContent() {
            return evaluateContent;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAvator() {
            return avator;
        }
    }
}
