/*
 * Read-only model of a response whose data is a JSON array of orders rather than a single object,
 * with code and msg as the status. Each order carries ids (order, group, numeric mid), expert
 * details (name, avatar, hospital title, place), service type, creation time, the consultation
 * question and several status flags. All of these except mid are strings, so callers compare text
 * rather than numbers or booleans.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/ucenter/medicineOrderList
 */
public class TuWenOrderBean {

    private int code;
    private String msg;
    /**
     * Stays null if nothing assigns it, so check it before looping over the orders.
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

        private String groupId;
        /**
         * This flag and the use, status and guidance flags below are plain strings with no values
         * enforced here.
         */
        private String is_evaluation;
        private String orderid;
        private int mid;
        private String avator;
        private String expertName;
        private String hospitalTitle;
        private String place;
        private String use_status;
        private String servicetype;
        private String orderCreateTime;
        private String status;
        private String orderConsultQuestion;
        private String isGuidance;

        public String getGroupId() {
            return groupId;
        }

        public String getIs_evaluation() {
            return is_evaluation;
        }

        public String getOrderid() {
            return orderid;
        }

        public int getMid() {
            return mid;
        }

        public String getAvator() {
            return avator;
        }

        public String getExpertName() {
            return expertName;
        }

        public String getHospitalTitle() {
            return hospitalTitle;
        }

        public String getPlace() {
            return place;
        }

        public String getUse_status() {
            return use_status;
        }

        public String getServicetype() {
            return servicetype;
        }

        public String getOrderCreateTime() {
            return orderCreateTime;
        }

        public String getStatus() {
            return status;
        }

        public String getOrderConsultQuestion() {
            return orderConsultQuestion;
        }

        public String getIsGuidance() {
            return isGuidance;
        }
    }
}
