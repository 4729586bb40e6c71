/*
 * Starts a video purchase order through HomeModel and passes the payment data to the view. Both
 * overloads subscribe with a BaseTokenObserver and, while the view is attached, route on payType.
 * A payType of 1 gives the whole WxPayBean data to getWxPayData; any other value gives only its
 * sign to getZfbPayData.
 */
package com.ralratro.app.growthpie.ui.shop.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.WxPayBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IVideoBuyView;

public class InteractionDetailsBuyPresenter extends BasePresenter<HomeModel, IVideoBuyView> {
    /**
     * createOrder支付
     */
    public void videoCreateOrder(int videoId, int buyType, int payType) {
        model.videoCreateOrder(videoId, buyType, payType)
                .subscribe(new BaseTokenObserver<WxPayBean>(getView()) {

                    @Override
                    public void next(WxPayBean wxPayBean) {
                        if (getView() != null) {
                            // Only payType 1 goes to getWxPayData. Any other value, for example 2,
                            // takes the else branch, which reads getSign from the same WxPayBean
                            // data.
                            if (payType == 1) {
                                getView().getWxPayData(wxPayBean.getData());
                            } else {
                                getView().getZfbPayData(wxPayBean.getData().getSign());
                            }
                        }
                    }
                });
    }


    /**
     * createOrder 支付
     */
    public void videoCreateOrder(int videoId, int payType) {
        // Uses the same payType routing as the three-argument overload; only buyType is left out
        // of the model call.
        model.videoCreateOrder(videoId, payType)
                .subscribe(new BaseTokenObserver<WxPayBean>(getView()) {

                    @Override
                    public void next(WxPayBean wxPayBean) {
                        if (getView() != null) {
                            if (payType == 1) {
                                getView().getWxPayData(wxPayBean.getData());
                            } else {
                                getView().getZfbPayData(wxPayBean.getData().getSign());
                            }
                        }
                    }
                });
    }

}
