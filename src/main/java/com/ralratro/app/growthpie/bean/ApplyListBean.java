/*
 * Holds one referral list response: a status code, a message and a list of records, each exposing
 * a title, status, date, a referral flag and a record id through getters only.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/referral/referralList 评估列表
 */
public class ApplyListBean {

    private int code;
    private String msg;
    /**
     * Stays null until filled from outside the class, so callers should check it before iterating.
     */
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

        private String titleName;
        private int status;
        private String date;
        private int isCanReferral;
        private int referralRecordId;

        public String getTitleName() {
            return titleName;
        }

        public int getStatus() {
            return status;
        }

        public String getDate() {
            return date;
        }

        /**
         * Returned as a raw int; this class gives its values no meaning.
         */
        public int getIsCanReferral() {
            return isCanReferral;
        }

        public int getReferralRecordId() {
            return referralRecordId;
        }
    }
}
