/*
 * Drives a blind box screen with two requests. One opens a box draw and passes its result data to
 * the view. The other queries the shipping address and passes on only its isAddress flag.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.AddressBean;
import com.ralratro.app.growthpie.bean.OpenDrawBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IBlindBoxListView;

public class BlindBoxListPresenter extends BasePresenter<HomeModel, IBlindBoxListView> {


    /**
     * 功能：开宝箱抽抽乐
     */
    public void openBoxLuckDraw() {
        // No arguments are sent, so the draw takes no box id from this presenter.
        model.boxLuckDraw().subscribe(new BaseTokenObserver<OpenDrawBean>(getView()) {
            @Override
            public void next(OpenDrawBean openDrawBean) {
                if (getView() != null) {
                    getView().onGetSuccess(openDrawBean.getData());
                }
            }
        });
    }

    /**
     * 功能：查询收货详情
     */
    public void getAddress() {
        model.getAddress().subscribe(new BaseTokenObserver<AddressBean>(getView()) {
            @Override
            public void next(AddressBean addressBean) {
                if (getView() != null) {
                    // Only getIsAddress() from the address data reaches the view, not the address
                    // itself.
                    getView().onGetAddressSuccess(addressBean.getData().getIsAddress());
                }
            }
        });
    }
}
