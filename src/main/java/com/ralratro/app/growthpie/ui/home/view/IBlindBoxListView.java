/*
 * Two independent callbacks: one takes an OpenDrawBean.DataBean, the other address text as a plain
 * String.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.OpenDrawBean;

public interface IBlindBoxListView extends IView {

    void onGetSuccess(OpenDrawBean.DataBean bean);

    void onGetAddressSuccess(String info);
}
