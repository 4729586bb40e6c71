/*
 * Wraps a list of UserInfoBean entries for delivery as one object.
 */
package com.ralratro.app.growthpie.event;

import com.ralratro.app.growthpie.bean.HomeBean;

import java.util.ArrayList;

//获取宝宝列表
public class GetBabyListEvent {
    private ArrayList<HomeBean.DataBean.UserInfoBean> babyList;

    /**
     * Stores the given list reference without copying, so later changes to that list show through
     * getBabyList.
     */
    public GetBabyListEvent(ArrayList<HomeBean.DataBean.UserInfoBean> babyList) {
        this.babyList = babyList;
    }

    public ArrayList<HomeBean.DataBean.UserInfoBean> getBabyList() {
        return babyList;
    }
}
