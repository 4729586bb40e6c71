/*
 * View contract whose callback receives the list of user-info entries typed from HomeBean.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.HomeBean;

import java.util.ArrayList;

public interface IUserView extends IView {

    void getUserList(ArrayList<HomeBean.DataBean.UserInfoBean> userList);
}
