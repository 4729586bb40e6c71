/*
 * Fetches the data needed to start a WeChat or Alipay payment and hands it to the cashier view.
 * getWxPayData picks a shop endpoint by its isWx flag, while getAliPayOrderInfo and getWxPayInfo
 * use the IExpert-backed model calls. Each WeChat path passes the whole response data to the
 * view's getWxPayData. Each Alipay path passes only the sign string to getZfbPayData.
 */
package com.ralratro.app.growthpie.ui.shop.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.AliPayBean;
import com.ralratro.app.growthpie.bean.WxPayBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.shop.model.ShopModel;
import com.ralratro.app.growthpie.ui.shop.view.IShopCashierView;

public class ShopCashierPresenter extends BasePresenter<ShopModel, IShopCashierView> {

    /**
     * @param isWx        支付方式，true为微信，false为支付宝
     * @param orderSn     订单号
     * @param paymentMoney 支付总金额
     */
    public void getWxPayData(boolean isWx, String orderSn, double paymentMoney) {
        if (isWx) {
            // The double becomes text through String.valueOf, with no fixed number of decimals.
            // For example, 99.9 becomes "99.9" and a whole amount of 50 becomes "50.0".
            model.getWxPayData(orderSn, String.valueOf(paymentMoney))
                    .subscribe(new BaseTokenObserver<WxPayBean>(getView()) {

                        @Override
                        public void next(WxPayBean wxPayBean) {
                            if (getView() != null) {
                                getView().getWxPayData(wxPayBean.getData());
                            }
                        }
                    });
        } else {
            model.getZfbPayData(orderSn, String.valueOf(paymentMoney))
                    .subscribe(new BaseTokenObserver<AliPayBean>(getView()) {

                        @Override
                        public void next(AliPayBean aliPayBean) {
                            if (getView() != null) {
                                // The model observes this Alipay call on an IO thread, so this
                                // getZfbPayData call runs off the main thread.
                                getView().getZfbPayData(aliPayBean.getData().getSign());
                            }
                        }
                    });
        }
    }

    /**
     * @param out_trade_no 订单号
     * @param  Subject 产品标题
     * @param Body 产品描述
     */

     public void getAliPayOrderInfo(String out_trade_no, int ProductCode,double totalAmount,String Subject,String Body){
            // totalAmount stays a double and goes to the model as it is. The result is delivered
            // on a new thread chosen by the model.
            model.getAliPayOrderInfo(out_trade_no,ProductCode,totalAmount,Subject,Body)
                    .subscribe(new BaseTokenObserver<AliPayBean>(getView()) {

                        @Override
                        public void next(AliPayBean aliPayBean) {
                            if (getView() != null) {
                                getView().getZfbPayData(aliPayBean.getData().getSign());
                            }
                        }
                    });


     }

    public void getWxPayInfo(String description,String out_trade_no,String totalAmount){
        model.getWxPayInfo(description,out_trade_no,totalAmount)
                .subscribe(new BaseTokenObserver<WxPayBean>(getView()) {

                    @Override
                    public void next(WxPayBean wxPayBean) {
                            if (getView()!=null){
                                getView().getWxPayData(wxPayBean.getData());
                            }
                    }
                });
    }
}
