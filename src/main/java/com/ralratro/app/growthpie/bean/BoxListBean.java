/*
 * Maps a box reward response whose items sit under list rather than data, each a BoxReward.BoxBean
 * with an image and a title.
 */
package com.ralratro.app.growthpie.bean;

import java.util.List;

/**
 * 接口返回：api/task/travelBoxReceive 领取旅行宝箱
 */
public class BoxListBean {

    private int code;
    private String msg;
    private List<BoxReward.BoxBean> list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<BoxReward.BoxBean> getList() {
        return list;
    }
}
