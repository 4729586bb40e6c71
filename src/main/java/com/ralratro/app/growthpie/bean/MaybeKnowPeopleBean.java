/*
 * Holder for a people list response. Each DataBean has an int memberId, an avatar, a username and
 * an isAdd flag that can be changed locally.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/friends/probableFriendList；api/friends/addFriends
 */
public class MaybeKnowPeopleBean {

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

        private int memberId;
        private String avator;
        private String username;
        private boolean isAdd;

        public int getMemberId() {
            return memberId;
        }

        public String getAvator() {
            return avator;
        }

        public String getUsername() {
            return username;
        }

        /**
         * isAdd is false unless assigned. setAdd lets a list entry be marked in place without
         * rebuilding the list.
         */
        public boolean isAdd() {
            return isAdd;
        }

        public void setAdd(boolean isAdd) {
            this.isAdd = isAdd;
        }
    }
}
