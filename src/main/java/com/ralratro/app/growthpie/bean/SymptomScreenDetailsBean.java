/*
 * Gives a screening detail as three strings: definition, suggestion and images. images is one
 * string, not a list, so nothing here splits it into several images.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/screen/getContent 筛查首页-查看详情
 */
public class SymptomScreenDetailsBean {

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

        private String definition;
        private String suggest;
        private String images;

        public String getDefinition() {
            return definition;
        }

        public String getSuggest() {
            return suggest;
        }

        public String getImages() {
            return images;
        }
    }
}
