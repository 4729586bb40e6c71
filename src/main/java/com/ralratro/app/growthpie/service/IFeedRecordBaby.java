/*
 * Declares one callback that receives a HomeBean user-info entry.
 */
package com.ralratro.app.growthpie.service;

import com.ralratro.app.growthpie.bean.HomeBean;

public interface IFeedRecordBaby {

    void getBaby(HomeBean.DataBean.UserInfoBean userInfoBean);

}
