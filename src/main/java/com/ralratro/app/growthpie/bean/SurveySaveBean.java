/*
 * Returns a survey-save result whose data has a referral record id string, a result string and an
 * int isReferral flag. The flag is 0 and the strings are null until assigned.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/ucenter/surveySave
 */
public class SurveySaveBean {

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

        private String referralRecordId;
        private String result;
        private int isReferral;

        public String getReferralRecordId() {
            return referralRecordId;
        }

        public String getResult() {
            return result;
        }

        public int getIsReferral() {
            return isReferral;
        }
    }
}
