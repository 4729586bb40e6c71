/*
 * Lists sign-in dates, each as an attendance_date string with a type string. Both stay raw text,
 * so this class does no date parsing and no type checking.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/signed/index
 */
public class SignDateBean {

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

        private String attendance_date;
        private String type;

        public String getAttendance_date() {
            return attendance_date;
        }

        public String getType() {
            return type;
        }
    }
}
