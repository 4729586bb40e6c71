/*
 * Drives the cash-out screen: each method subscribes to a CashModel request and passes the result
 * to the attached ICashView. Results arrive on the main thread, and each callback checks that a
 * view is still attached before using it.
 */
package com.ralratro.app.growthpie.ui.cash.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.CashOutBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.cash.model.CashModel;
import com.ralratro.app.growthpie.ui.cash.view.ICashView;

public class CashPresenter extends BasePresenter<CashModel, ICashView> {
    public void getCashOutData() {
        model.getCashOutData()
                .subscribe(new BaseTokenObserver<CashOutBean>(getView()) {
                    @Override
                    public void next(CashOutBean cashOutBean) {
                        // The view may have detached while the request was running, so it is
                        // fetched again here instead of being assumed present.
                        if (null != CashPresenter.this.getView()) {
                            CashPresenter.this.getView().getCashOut(cashOutBean.getData());
                        }
                    }
                });
    }

    public void exchangeCash(long energy, double maxAmount) {
        model.exchangeCash(energy, maxAmount)
                .subscribe(new BaseTokenObserver<BaseBean>(getView()) {
                    @Override
                    public void next(BaseBean baseBean) {
                        ToastUtils.show(baseBean.getMsg());
                        if (null != CashPresenter.this.getView()) {
                            // The success code passed is always 0; the server message has already
                            // been shown as a toast.
                            CashPresenter.this.getView().onSuccess(0);
                        }
                    }
                });
    }
}
