/*
 * Read-only holder for a department list response: each DataBean pairs an int departmentId with a
 * departmentName.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/medical/department
 */
public class MedicalDepartmentBean {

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

    /**
     * Only departmentId tells entries apart; names are plain text and may repeat without this
     * class noticing.
     */
    public static class DataBean {

        private int departmentId;
        private String departmentName;

        public int getDepartmentId() {
            return departmentId;
        }

        public String getDepartmentName() {
            return departmentName;
        }
    }
}
