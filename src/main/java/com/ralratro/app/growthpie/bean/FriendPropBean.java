/*
 * Holds the friend prop response: two lists, propList and chatList. Their entries share the
 * FriendProp type, declared at the top level of this class rather than inside DataBean.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/friends/getProp
 */
public class FriendPropBean {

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

        private List<FriendProp> propList;
        private List<FriendProp> chatList;

        public List<FriendProp> getPropList() {
            return propList;
        }

        public List<FriendProp> getChatList() {
            return chatList;
        }
    }

    /**
     * Declared beside DataBean, not inside it, so it is referenced as FriendPropBean.FriendProp.
     * continueTime is an int, and no unit is stated here.
     */
    public static class FriendProp {

        private int goodId;
        private String remark;
        private int continueTime;
        private String name;
        private String message;

        public int getGoodId() {
            return goodId;
        }

        public String getRemark() {
            return remark;
        }

        public int getContinueTime() {
            return continueTime;
        }

        public String getName() {
            return name;
        }

        public String getMessage() {
            return message;
        }
    }
}
