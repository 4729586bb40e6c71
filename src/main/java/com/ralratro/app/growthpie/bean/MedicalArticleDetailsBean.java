/*
 * Read-only holder for one article detail response, giving a title and a content string inside the
 * code and message envelope.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/measure/detail 体测科普详情
 */
public class MedicalArticleDetailsBean {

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

        private String title;
        /**
         * content is kept as one unparsed string and returned as-is.
         */
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
