/*
 * Lists teacher contacts, each with a jiGuangId, a username, an avator and a phone number. All
 * four are strings read through getters, and the class has no setters.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/teacher/index 查看老师联系信息
 */
public class TeacherContactsBean {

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

        private String jiGuangId;
        private String username;
        private String avator;
        private String phone;

        public String getJiGuangId() {
            return jiGuangId;
        }

        public String getUsername() {
            return username;
        }

        public String getAvator() {
            return avator;
        }

        public String getPhone() {
            return phone;
        }
    }
}
