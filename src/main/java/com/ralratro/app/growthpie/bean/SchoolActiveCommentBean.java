/*
 * Models the activity-comment list response: a code, a message and a list of comments, each
 * carrying content, a memberName and an avatorUrl string, all read-only through getters and
 * returned exactly as received.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/ucenter/activityEvaluateList
 */
public class SchoolActiveCommentBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String content;
        private String memberName;
        private String avatorUrl;

        public String getContent() {
            return content;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getAvatorUrl() {
            return avatorUrl;
        }
    }
}
