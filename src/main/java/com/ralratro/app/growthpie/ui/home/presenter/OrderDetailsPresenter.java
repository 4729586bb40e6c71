/*
 * Places a consultation order and requests WeChat Pay or Alipay payment data, each through
 * ExpertModel. Each result goes to IOrderDetailsView only while the view is non-null. The three
 * methods keep no state, and the payment methods take the order number as a plain parameter, so
 * callers must supply it.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.AliPayBean;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.WxPayBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.ExpertModel;
import com.ralratro.app.growthpie.ui.home.view.IOrderDetailsView;

/**
 * Describe: 咨询订单（下单、微信/支付宝支付信息）
 */
public class OrderDetailsPresenter extends BasePresenter<ExpertModel, IOrderDetailsView> {

    /**
     * 下单
     *
     * @param orderType 0：心理咨询（education），其它：医疗问诊（medical）；决定请求路径 api/{url}/order
     */
    public void order(String createOrderType, int schoolType, int studentId, int appointId, int id,
                      double totalPrice, int totalNum, String question, String describe,
                      int orderType, int summaryId) {
        // Only orderType 0 selects "education"; any other value, such as 1 or -1, selects
        // "medical". orderType itself is not sent on, but createOrderType is.
        String url = orderType == 0 ? "education" : "medical";
        // ExpertModel.order takes the path second and the order type first.
        model.order(createOrderType, url, schoolType, studentId, appointId, id, totalPrice, totalNum,
                question, describe, summaryId)
                .subscribe(new BaseTokenObserver<BaseBean<BaseBean.DataBean>>(getView()) {
                    @Override
                    public void next(BaseBean<BaseBean.DataBean> bean) {
                        if (getView() != null) {
                            getView().onSuccess(bean.getData());
                        }
                    }
                });
    }

    //微信支付信息；结果在新线程上回调
    public void getWxPayInfo(String orderSn, String money, String orderSignType) {
        // All three values, including money, are passed on unchanged as Strings.
        model.getWxPayInfo(orderSn, money, orderSignType).subscribe(new BaseTokenObserver<WxPayBean>(getView()) {
            @Override
            public void next(WxPayBean wxPayBean) {
                if (getView() != null) {
                    getView().getWxPayInfo(wxPayBean);
                }
            }
        });
    }

    //支付宝签名；结果在新线程上回调（PayTask 不能在主线程调用）
    public void getAliPayOrderInfo(String accessToken, int schoolType, double money, String orderSn, String orderSignType) {
        // accessToken comes from the caller rather than being read here.
        model.getAliPayOrderInfo(accessToken, schoolType, money, orderSn, orderSignType).subscribe(new BaseTokenObserver<AliPayBean>(getView()) {
            @Override
            public void next(AliPayBean aliPayBean) {
                if (getView() != null) {
                    // Only the sign string is forwarded, not the rest of the Alipay response.
                    getView().getAliPayOrderInfo(aliPayBean.getData().getSign());
                }
            }
        });
    }
}
