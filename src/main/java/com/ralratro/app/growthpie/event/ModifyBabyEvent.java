/*
 * Carries an int action code, an optional list index and an optional UserInfoBean; three
 * constructors fill progressively more of them and leave the rest at their defaults.
 */
package com.ralratro.app.growthpie.event;

import com.ralratro.app.growthpie.bean.HomeBean;

//修改宝宝列表
public class ModifyBabyEvent {
    //0 增加，1 修改，2 选择，3更新数据, 4 删除
    private int action = 0;
    /**
     * Stays -1 when the one-argument constructor is used.
     */
    private int index = -1;
    /**
     * Null unless the three-argument constructor supplies it.
     */
    private HomeBean.DataBean.UserInfoBean userInfoBean;

    public ModifyBabyEvent(int action) {
        this.action = action;
    }

    public ModifyBabyEvent(int action, int index) {
        this.action = action;
        this.index = index;
    }

    public ModifyBabyEvent(int action, int index, HomeBean.DataBean.UserInfoBean userInfoBean) {
        this.action = action;
        this.index = index;
        this.userInfoBean = userInfoBean;
    }

    public int getAction() {
        return action;
    }

    public int getIndex() {
        return index;
    }

    public HomeBean.DataBean.UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }
}
