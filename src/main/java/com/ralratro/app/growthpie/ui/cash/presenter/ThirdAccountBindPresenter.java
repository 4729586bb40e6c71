/*
 * Binds payout accounts and withdraws to them. Each method subscribes to a CashModel call, shows
 * the server message as a toast, then reports to the attached IThirdAccountBindView through
 * onSuccess with a string. The bind calls pass the server's data string, while cashOut passes a
 * fixed marker, so that string is how the view tells the results apart.
 */
package com.ralratro.app.growthpie.ui.cash.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.cash.model.CashModel;
import com.ralratro.app.growthpie.ui.cash.view.IThirdAccountBindView;

public class ThirdAccountBindPresenter extends BasePresenter<CashModel, IThirdAccountBindView> {

    public void bindWx(String account) {
        model.bindWx(account)
                .subscribe(new BaseTokenObserver<BaseBean<String>>(getView()) {
                    @Override
                    public void next(BaseBean<String> stringBaseBean) {
                        ToastUtils.show(stringBaseBean.getMsg());
                        if (null != ThirdAccountBindPresenter.this.getView()) {
                            ThirdAccountBindPresenter.this.getView().onSuccess(stringBaseBean.getData());
                        }
                    }
                });
    }

    public void bindAli(String account) {
        model.bindAli(account)
                .subscribe(new BaseTokenObserver<BaseBean<String>>(getView()) {
                    @Override
                    public void next(BaseBean<String> stringBaseBean) {
                        ToastUtils.show(stringBaseBean.getMsg());
                        if (null != ThirdAccountBindPresenter.this.getView()) {
                            ThirdAccountBindPresenter.this.getView().onSuccess(stringBaseBean.getData());
                        }
                    }
                });
    }

    public void cashOut(int type, double amount) {
        // Only type 1 selects the first transfer literal; every other value, including 0 or a
        // negative number, selects the second.
        String typeString = type == 1 ? "alipayTransfer" : "weChatTransfer";
        model.cashOut(typeString, amount)
                .subscribe(new BaseTokenObserver<BaseBean>(getView()) {
                    @Override
                    public void next(BaseBean baseBean) {
                        ToastUtils.show(baseBean.getMsg());
                        if (null != ThirdAccountBindPresenter.this.getView()) {
                            // The fixed CASH_OUT_SUCCESS string lets the view tell this result
                            // apart from the data strings returned by the bind calls.
                            ThirdAccountBindPresenter.this.getView().onSuccess("CASH_OUT_SUCCESS");
                        }
                    }
                });
    }
}
