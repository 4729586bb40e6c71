/*
 * Serves the "my course" screens: a paged course list, one course's details, the energy exchange
 * info, and a payment signature for a course order. Three of these calls use the MineModel held by
 * this presenter. The energy info instead comes from a ShopModel created on each call. Each result
 * is handed to a matching IMyClassView method.
 */
package com.ralratro.app.growthpie.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.MyClassBean;
import com.ralratro.app.growthpie.bean.MyClassDetailsBean;
import com.ralratro.app.growthpie.bean.SubmitOrderEnergyBean;
import com.ralratro.app.growthpie.bean.WxPayBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.view.IMyClassView;
import com.ralratro.app.growthpie.ui.shop.model.ShopModel;

/**
 * 我的课程
 */
public class MyClassPresenter extends BasePresenter<MineModel, IMyClassView> {

    //我的课程
    public void getMyClass(int page, int pageSize) {
        // page and pageSize go to the model unchanged, and the whole data object is handed to the
        // view.
        model.getMyClass(page, pageSize).subscribe(new BaseTokenObserver<MyClassBean>(getView()) {
            @Override
            public void next(MyClassBean myClassBean) {
                if (getView() != null) {
                    getView().getDataList(myClassBean.getData());
                }
            }
        });
    }

    //我的课程详情
    public void getMyClassDetails(int classId) {
        model.getMyClassDetails(classId).subscribe(new BaseTokenObserver<MyClassDetailsBean>(getView()) {
            @Override
            public void next(MyClassDetailsBean myClassDetailsBean) {
                if (getView() != null) {
                    getView().getMyClassDetails(myClassDetailsBean.getData());
                }
            }
        });
    }

    //获取能量兑换相关信息
    public void getEnergyExchangeInfo() {
        // A new ShopModel is built on each call because the presenter's own model is a MineModel;
        // an empty string is passed as its argument.
        new ShopModel().getSubmitOrderEnergyExchangeInfo("").subscribe(new BaseTokenObserver<SubmitOrderEnergyBean>(getView()) {
            @Override
            public void next(SubmitOrderEnergyBean submitOrderEnergyBean) {
                if (getView() != null) {
                    // Energy is sent before the exchange list, and both come from the same data
                    // object.
                    getView().getEnergy(submitOrderEnergyBean.getData().getEnergy());
                    getView().getExchangeInfo(submitOrderEnergyBean.getData().getList());
                }
            }
        });
    }

    //获取我的课程支付的签名
    public void getMyClassPaySign(int orderId, int type, Long number) {
        // number is a boxed Long, so callers may pass null. It goes to the model unchanged,
        // together with orderId and type.
        model.getMyClassPaySign(orderId, type, number).subscribe(new BaseTokenObserver<WxPayBean>(getView()) {
            @Override
            public void next(WxPayBean wxPayBean) {
                if (getView() != null) {
                    // The view receives only the signature data, not the whole response.
                    getView().getMyClassPaySign(wxPayBean.getData());
                }
            }
        });
    }
}
