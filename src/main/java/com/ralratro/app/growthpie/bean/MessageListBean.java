/*
 * Models the message-board list response as a code and message envelope around a list of entries.
 * Each entry carries a creation time, a title and content, all as strings; this class does not
 * parse the time value.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/message/messageList 留言板
 */
public class MessageListBean {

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

        private String createTime;
        private String title;
        private String content;

        public String getCreateTime() {
            return createTime;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
