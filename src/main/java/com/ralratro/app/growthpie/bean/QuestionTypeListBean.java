/*
 * Models a response that lists assessment survey types, each with an image, a name, a
 * currentDayIsDo int and a type int.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/ucenter/getSurveyType 健康评估
 */
public class QuestionTypeListBean {

    private int code;
    private String msg;
    /**
     * The nested class is named Data rather than DataBean as in the sibling beans, so code that
     * names the item type must use Province-style lookups of this exact name.
     */
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        private String image;
        private String name;
        /**
         * Kept as a raw int; callers decide what each value means.
         */
        private int currentDayIsDo;
        private int type;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public int getCurrentDayIsDo() {
            return currentDayIsDo;
        }

        public int getType() {
            return type;
        }
    }
}
