/*
 * Holds the family group response: one group id and four member slots (medical, education, helper
 * and system). Every slot is typed as the same MedicalInfoBean, which holds a name, an avator
 * string and a jiGuangId string, all read-only.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/teacher/familyGroup
 */
public class FamilyAdviserGroupBean {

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
         * The four slots share MedicalInfoBean, so only the field an object sits in tells them
         * apart. Any slot left unassigned is null and must be checked before its getters are
         * called.
         */
        private MedicalInfoBean medicalInfo;
        private MedicalInfoBean educationInfo;
        private MedicalInfoBean helperInfo;
        private MedicalInfoBean systemInfo;
        /**
         * groupId is a String, so it is passed along as text with no numeric conversion.
         */
        private String groupId;

        public MedicalInfoBean getMedicalInfo() {
            return medicalInfo;
        }

        public MedicalInfoBean getEducationInfo() {
            return educationInfo;
        }

        public MedicalInfoBean getHelperInfo() {
            return helperInfo;
        }

        public MedicalInfoBean getSystemInfo() {
            return systemInfo;
        }

        public String getGroupId() {
            return groupId;
        }

        public static class MedicalInfoBean {

            private String name;
            private String avator;
            private String jiGuangId;

            public String getName() {
                return name;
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
