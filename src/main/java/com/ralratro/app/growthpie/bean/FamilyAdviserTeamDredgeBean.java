/*
 * Holds the member-service response in two parts: UserInfoBean with membership values and end
 * times, and ServiceInfoBean with three lists of services. All three lists share one entry type,
 * GrowthAppBean, holding a name, a price, a type, an id and a month count. No class here has
 * setters, so every value is only read after the object has been filled in.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/ucenter/memberService
 */
public class FamilyAdviserTeamDredgeBean {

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

        private UserInfoBean userInfo;
        private ServiceInfoBean serviceInfo;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public ServiceInfoBean getServiceInfo() {
            return serviceInfo;
        }

        public static class ServiceInfoBean {

            /**
             * The three lists hold the same entry type, so code written for one list works on the
             * others. A list that was never assigned is null rather than empty.
             */
            private List<GrowthAppBean> growthApp;
            private List<GrowthAppBean> growthAppFamilyCounselor;
            private List<GrowthAppBean> familyCounselor;

            public List<GrowthAppBean> getGrowthApp() {
                return growthApp;
            }

            public List<GrowthAppBean> getGrowthAppFamilyCounselor() {
                return growthAppFamilyCounselor;
            }

            public List<GrowthAppBean> getFamilyCounselor() {
                return familyCounselor;
            }

            public static class GrowthAppBean {

                private String serviceName;
                /**
                 * price is a double and serviceMonth a long. With no setters, both stay as filled
                 * in.
                 */
                private double price;
                private int serviceType;
                private int serviceId;
                private long serviceMonth;

                public String getServiceName() {
                    return serviceName;
                }

                public double getPrice() {
                    return price;
                }

                public int getServiceType() {
                    return serviceType;
                }

                public int getServiceId() {
                    return serviceId;
                }

                public long getServiceMonth() {
                    return serviceMonth;
                }
            }
        }

        public static class UserInfoBean {

            /**
             * isMember, familyAdvisoryPanel and memberLevel are ints, not booleans, so membership
             * checks compare numbers, and unassigned values read as 0.
             */
            private int isMember;
            private int familyAdvisoryPanel;
            /**
             * Both end times are Strings, so any date comparison needs parsing by the caller.
             */
            private String serviceEndTime;
            private String advisoryPanelEndTime;
            private int memberLevel;

            public int getIsMember() {
                return isMember;
            }

            public int getFamilyAdvisoryPanel() {
                return familyAdvisoryPanel;
            }

            public String getServiceEndTime() {
                return serviceEndTime;
            }

            public String getAdvisoryPanelEndTime() {
                return advisoryPanelEndTime;
            }

            public int getMemberLevel() {
                return memberLevel;
            }
        }
    }
}
