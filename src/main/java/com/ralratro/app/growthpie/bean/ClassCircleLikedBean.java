/*
 * Maps the like response, whose data carries only a parentName string; it holds no like count or
 * flag, and parentName is null if absent.
 */
package com.ralratro.app.growthpie.bean;

/**
 * 接口返回：api/circle/liked 帖子点赞
 */
public class ClassCircleLikedBean {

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

        private String parentName;

        public String getParentName() {
            return parentName;
        }
    }
}
