/*
 * Holds the team-member response: an order info object plus two lists, educationList of
 * HelperInfoBean entries and medicalList of MedicalListBean entries. MedicalListBean is fully
 * mutable, with a setter for every field and a boolean isChose, so callers can build or change
 * entries and mark them chosen. HelperInfoBean, nested inside it, is read-only and is both the
 * element type of educationList and the type of each medical entry's helperInfo.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/teacher/medicalEducationList
 */
public class FamilyAdviserTeamMemberBean {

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
         * OrderInfo is a type declared elsewhere; this bean only holds and returns it.
         */
        private OrderInfo orderInfo;
        /**
         * The education list reuses MedicalListBean.HelperInfoBean. Education entries therefore
         * have only name, userId, avator and jiGuangId, and lack the type and isChose of medical
         * entries.
         */
        private List<MedicalListBean.HelperInfoBean> educationList;
        private List<MedicalListBean> medicalList;

        public OrderInfo getOrderInfo() {
            return orderInfo;
        }

        public List<MedicalListBean.HelperInfoBean> getEducationList() {
            return educationList;
        }

        public List<MedicalListBean> getMedicalList() {
            return medicalList;
        }

        public static class MedicalListBean {

            private int type;
            private String jiGuangId;
            /**
             * Each medical entry may carry a nested helperInfo of the same type as the education
             * entries. It stays null unless assigned.
             */
            private HelperInfoBean helperInfo;
            private int userId;
            private String avator;
            private String name;
            /**
             * isChose starts as false. Its accessors are isChose() and setChose(), following
             * boolean bean naming.
             */
            private boolean isChose;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getJiGuangId() {
                return jiGuangId;
            }

            public void setJiGuangId(String jiGuangId) {
                this.jiGuangId = jiGuangId;
            }

            public HelperInfoBean getHelperInfo() {
                return helperInfo;
            }

            public void setHelperInfo(HelperInfoBean helperInfo) {
                this.helperInfo = helperInfo;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getAvator() {
                return avator;
            }

            public void setAvator(String avator) {
                this.avator = avator;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isChose() {
                return isChose;
            }

            public void setChose(boolean isChose) {
                this.isChose = isChose;
            }

            public static class HelperInfoBean {

                private String name;
                private int userId;
                private String avator;
                private String jiGuangId;

                public String getName() {
                    return name;
                }

                public int getUserId() {
                    return userId;
                }

                public String getAvator() {
                    return avator;
                }

                public String getJiGuangId() {
                    return jiGuangId;
                }
            }
        }
    }
}
