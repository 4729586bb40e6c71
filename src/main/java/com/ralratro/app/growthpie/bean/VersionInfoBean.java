/*
 * Read-only model of a version check response: a version number, a download URL and a must-update
 * flag, wrapped with a status code and message.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/version/info
 */
public class VersionInfoBean {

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

        private String versionNumber;
        private String appUrl;
        /**
         * An int flag, not a boolean; callers decide which values mean a forced update.
         */
        private int isMust;

        public String getVersionNumber() {
            return versionNumber;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public int getIsMust() {
            return isMust;
        }
    }
}
