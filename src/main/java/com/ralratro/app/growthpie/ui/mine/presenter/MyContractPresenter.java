/*
 * Loads the contract list and one contract's details through MineModel. The list goes to
 * getDataList and the details go to onSuccess on IMyContractView.
 */
package com.ralratro.app.growthpie.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.MyContractBean;
import com.ralratro.app.growthpie.bean.MyContractDetailsBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.view.IMyContractView;

/**
 * 我的合约
 */
public class MyContractPresenter extends BasePresenter<MineModel, IMyContractView> {

    //合约合作
    public void getMyContract() {
        model.getMyContract().subscribe(new BaseTokenObserver<MyContractBean>(getView()) {
            @Override
            public void next(MyContractBean myContractBean) {
                if (getView() != null) {
                    getView().getDataList(myContractBean.getData());
                }
            }
        });
    }

    //成长项目详情
    public void getMyContractDetails(int orderId) {
        // Details are looked up by order id, and only the data part of the response reaches the
        // view.
        model.getMyContractDetails(orderId).subscribe(new BaseTokenObserver<MyContractDetailsBean>(getView()) {
            @Override
            public void next(MyContractDetailsBean myContractDetailsBean) {
                if (getView() != null) {
                    getView().onSuccess(myContractDetailsBean.getData());
                }
            }
        });
    }
}
