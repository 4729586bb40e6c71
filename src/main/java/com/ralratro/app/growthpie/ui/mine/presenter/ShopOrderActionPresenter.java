/*
 * Submits a refund for a shop order together with return shipping details through MineModel. It
 * shows the server message, then reports onSuccess(0) to a view that takes an Integer code. All
 * five arguments go to the model unchanged.
 */
package com.ralratro.app.growthpie.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;

public class ShopOrderActionPresenter extends BasePresenter<MineModel, ISuccessView<Integer>> {

    public void refundOrder(int orderId,String shipCode,String shipPhone,String shipName,int shipChannelId) {
        model.refundOrder(orderId,shipCode,shipPhone,shipName,shipChannelId).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean baseBean) {
                // The toast is shown even when no view is attached; only the callback depends on
                // the view.
                ToastUtils.show(baseBean.getMsg());
                if (getView() != null) {
                    getView().onSuccess(0);
                }
            }
        });
    }
}
