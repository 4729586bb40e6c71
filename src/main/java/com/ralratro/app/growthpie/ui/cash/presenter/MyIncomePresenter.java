/*
 * Loads one page of income records through CashModel and unpacks the response data into energy,
 * cash and the record list for the attached IMyIncomeView.
 */
package com.ralratro.app.growthpie.ui.cash.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.MyIncomeBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.cash.model.CashModel;
import com.ralratro.app.growthpie.ui.cash.view.IMyIncomeView;

public class MyIncomePresenter extends BasePresenter<CashModel, IMyIncomeView> {
    public void getMyIncome(int pageNo) {
        model.getMyIncome(pageNo)
                .subscribe(new BaseTokenObserver<MyIncomeBean>(getView()) {
                    @Override
                    public void next(MyIncomeBean myIncomeBean) {
                        if (null != MyIncomePresenter.this.getView()) {
                            // All three values come from the same data object; nothing is
                            // delivered if the view detached during the request.
                            MyIncomePresenter.this.getView().getMyIncome(myIncomeBean.getData().getEnergy(),
                                    myIncomeBean.getData().getCash(), myIncomeBean.getData().getList());
                        }
                    }
                });
    }
}
