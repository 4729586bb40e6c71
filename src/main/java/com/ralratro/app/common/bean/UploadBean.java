/*
 * Holds the upload response read through getters, with the image id and address in the nested
 * DataBean.
 */
package com.ralratro.app.common.bean;

/**
 * 图片上传接口的返回：code 为 200 时上传成功，data 中是图片的 id 和地址.
 */
public class UploadBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 图片 id，保存记录时提交这个 id.
         */
        private int avatorId;
        /**
         * 图片地址.
         */
        private String file;

        public int getAvatorId() {
            return avatorId;
        }

        public String getFile() {
            return file;
        }
    }
}
