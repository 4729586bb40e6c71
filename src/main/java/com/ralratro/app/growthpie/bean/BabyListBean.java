/*
 * Holds the baby list response, reusing HomeBean.DataBean.UserInfoBean as its element type instead
 * of declaring its own, and exposing the list as a concrete ArrayList.
 */
package com.ralratro.app.growthpie.bean;

import java.util.ArrayList;

/**
 * 接口返回：api/baby/babyList 获取宝宝列表
 */
public class BabyListBean {

    private int code;
    private String msg;
    private ArrayList<HomeBean.DataBean.UserInfoBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<HomeBean.DataBean.UserInfoBean> getData() {
        return data;
    }
}
