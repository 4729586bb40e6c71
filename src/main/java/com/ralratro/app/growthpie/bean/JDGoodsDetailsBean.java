/*
 * Read-only holder for a goods detail response: an inOrderCount, a materialUrl and a list of
 * detail image strings inside the code and message envelope.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/goods/unionDetail 请求京东商品详情数据
 */
public class JDGoodsDetailsBean {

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

        private int inOrderCount;
        private String materialUrl;
        /**
         * Null until assigned, so code that iterates the detail images needs to guard against a
         * missing list.
         */
        private List<String> detailImages;

        public int getInOrderCount() {
            return inOrderCount;
        }

        public String getMaterialUrl() {
            return materialUrl;
        }

        public List<String> getDetailImages() {
            return detailImages;
        }
    }
}
