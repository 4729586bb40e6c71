/*
 * Handles the test order list through MineModel: paging by type, plus cancel, delete and refund
 * actions. The three actions share one view callback and are told apart by its code. Cancel
 * reports 2, delete reports 1 and refund reports 0, each after the server message is shown as a
 * toast. Type values pass to the model unchanged, and no state is kept between calls.
 */
package com.ralratro.app.growthpie.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.TestOrderBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.view.ITestOrderView;

public class TestOrderPresenter extends BasePresenter<MineModel, ITestOrderView> {

    public void getOrderList(int page, int type) {
        model.getTestOrder(page, type).subscribe(new BaseTokenObserver<TestOrderBean>(getView()) {
            @Override
            public void next(TestOrderBean testOrderBean) {
                if (getView() != null) {
                    getView().getDataList(testOrderBean.getData());
                }
            }
        });
    }

    public void cancelOrder(String orderNo, int type) {
        model.cancelOrder(orderNo, type).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean baseBean) {
                // The toast comes before the null check, so the message still shows when the view
                // is gone and the callback is skipped.
                ToastUtils.show(baseBean.getMsg());
                if (getView() != null) {
                    getView().onSuccess(2);
                }
            }
        });
    }

    public void deleteOrder(String orderNo, int type) {
        model.deleteOrder(orderNo, type).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean baseBean) {
                ToastUtils.show(baseBean.getMsg());
                if (getView() != null) {

                    getView().onSuccess(1);
                }
            }
        });
    }

    public void refundOrder(int orderId,String shipCode,String shipPhone,String shipName,int shipChannelId) {
        // It takes the same arguments as refundOrder in ShopOrderActionPresenter and likewise
        // reports code 0.
        model.refundOrder(orderId,shipCode,shipPhone,shipName,shipChannelId).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean baseBean) {
                ToastUtils.show(baseBean.getMsg());
                if (getView() != null) {
                    getView().onSuccess(0);
                }
            }
        });
    }
}
