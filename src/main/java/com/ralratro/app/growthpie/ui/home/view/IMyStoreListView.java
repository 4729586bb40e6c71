/*
 * Delivers store items as a list, and an exchange result as one item plus a voucher string.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.MyStoreListBean;

import java.util.List;

public interface IMyStoreListView extends IView {
    void onStoreSuccess(List<MyStoreListBean.Data> list);
    void onExchange(MyStoreListBean.Data item, String voucher);
}
