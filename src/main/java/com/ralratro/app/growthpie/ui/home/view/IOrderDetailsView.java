/*
 * Combines the payment callbacks of IPayInfoSignView with ISuccessView typed to BaseBean.DataBean,
 * and declares onSuccess for that type.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.BaseBean;

public interface IOrderDetailsView extends IPayInfoSignView, ISuccessView<BaseBean.DataBean> {
    void onSuccess(BaseBean.DataBean bean);
}
