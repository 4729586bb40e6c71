/*
 * Models a category response whose data list reuses SymptomScreenBean.DataBean.ScreenItemBean
 * items, so its item shape follows that nested type.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/screen/getChildCategory 筛查首页-获取分类
 */
public class ScreenChildBean {

    private int code;
    private String msg;
    private List<SymptomScreenBean.DataBean.ScreenItemBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<SymptomScreenBean.DataBean.ScreenItemBean> getData() {
        return data;
    }
}
