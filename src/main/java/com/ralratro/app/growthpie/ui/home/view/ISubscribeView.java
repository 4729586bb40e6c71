/*
 * View contract notified with the returned settings data after a subscribe request succeeds.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.SubscribeSetBean;

public interface ISubscribeView extends IView {

    void onSubscribeSuccess(SubscribeSetBean.DataBean dataBean);
}
