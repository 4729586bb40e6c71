/*
 * Holder for an application list response. Each DataBean gives an avatar, a username, a friendId
 * and a status held twice, as an int and as display text.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/friends/friendApplyPage
 */
public class InviteListBean {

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

        private String avator;
        private String username;
        private String statusText;
        private int status;
        private int friendId;

        public String getAvator() {
            return avator;
        }

        public String getUsername() {
            return username;
        }

        public String getStatusText() {
            return statusText;
        }

        /**
         * status and statusText are the only setters, letting an entry be changed in place.
         * Nothing links the two, so both must be set together to stay consistent.
         */
        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getFriendId() {
            return friendId;
        }
    }
}
