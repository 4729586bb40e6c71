/*
 * Delivers the invite list as InviteListBean.DataBean items, and a parameterless agree result
 * through a separate call.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.InviteListBean;

import java.util.List;

public interface IInviteListView extends IView {

    void onGetListSuccess(List<InviteListBean.DataBean> list);

    void onAgreeSuccess();
}
