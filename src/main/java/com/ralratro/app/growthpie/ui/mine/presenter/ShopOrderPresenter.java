/*
 * Drives the shop order list by loading pages for one order type, reordering a past order and
 * cancelling orders through MineModel. The type field is shared state: setType should run before
 * getOrderList, otherwise the model receives the default -1. cancelOrder reads the same field to
 * decide which other lists get a RefreshShopOrderEvent on the default EventBus before it reports
 * onSuccess(0).
 */
package com.ralratro.app.growthpie.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.ShopOrderBean;
import com.ralratro.app.growthpie.event.RefreshShopOrderEvent;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.view.IShopOrderView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ShopOrderPresenter extends BasePresenter<MineModel, IShopOrderView> {

    /**
     * -1 means no type has been set. It is sent to the model as is and, in cancelOrder, matches
     * neither 0 nor 1, so events for 0, 1 and 4 are all posted.
     */
    private int type = -1;

    public void setType(int type) {
        this.type = type;
    }

    public void getOrderList(int page) {
        model.getShopOrder(type, page).subscribe(new BaseTokenObserver<ShopOrderBean>(getView()) {
            @Override
            public void next(ShopOrderBean shopOrderBean) {
                if (getView() != null) {
                    getView().getDataList(shopOrderBean.getData());
                }
            }
        });
    }

    public void buyAgain(String orderNo) {
        model.buyAgain(orderNo).subscribe(new BaseTokenObserver<BaseBean<ArrayList<Integer>>>(getView()) {
            @Override
            public void next(BaseBean<ArrayList<Integer>> baseBean) {
                if (getView() != null) {
                    getView().buyAgain(baseBean.getData());
                }
            }
        });
    }

    public void cancelOrder(String orderNo) {
        model.cancelOrder(orderNo, 1).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean baseBean) {
                ToastUtils.show(baseBean.getMsg());
                // Refresh the other order lists affected by the cancellation
                if(type != 0){
                    EventBus.getDefault().post(new RefreshShopOrderEvent(0));
                }
                if(type != 1){
                    EventBus.getDefault().post(new RefreshShopOrderEvent(1));
                }
                EventBus.getDefault().post(new RefreshShopOrderEvent(4));

                if (getView() != null) {
                    getView().onSuccess(0);
                }
            }
        });
    }

}
