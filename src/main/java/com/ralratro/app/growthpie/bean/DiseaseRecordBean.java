/*
 * Wraps the disease-archive response: code, message and one Data object. Data groups a completion
 * flag, the person details from DiseaseUserInfo and three further sections whose types are
 * declared elsewhere.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/lifeArchives/diseaseArchives 疾病档案
 */
public class DiseaseRecordBean {

    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Because the field is named isDo, its accessor is isDo() rather than getIsDo(). It reads
         * false until assigned.
         */
        private boolean isDo;
        private DiseaseUserInfo userInfo;
        private HealthAssess healthAssess;
        private AssessService assessService;
        private HospitalService hospitalService;

        public boolean isDo() {
            return isDo;
        }

        public DiseaseUserInfo getUserInfo() {
            return userInfo;
        }

        public HealthAssess getHealthAssess() {
            return healthAssess;
        }

        public AssessService getAssessService() {
            return assessService;
        }

        public HospitalService getHospitalService() {
            return hospitalService;
        }
    }
}
