/*
 * Loads the details of one referral and sends the agree or disagree answer for it. Each result is
 * handed to the view only while getView() still returns a view.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.ApplyDetailBean;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IApplyDetailView;

/**
 * 功能：推荐评价详情页面P层
 */
public class ApplyDetailPresenter extends BasePresenter<HomeModel, IApplyDetailView> {


    /**
     * 功能：获取推荐详情
     */
    public void getApplyDetail(int referralId) {
        // Only the data part of the response reaches the view, not the wrapper bean.
        model.getApplyDetail(referralId).subscribe(new BaseTokenObserver<ApplyDetailBean>(getView()) {
            @Override
            public void next(ApplyDetailBean applyDetailBean) {
                if (getView() != null) {
                    getView().onGetDetailSuccess(applyDetailBean.getData());
                }
            }
        });
    }


    /**
     * 功能：同意/不同意
     */
    public void agreeReferral(String activityRecommendationId, final int status) {
        model.agreeReferral(activityRecommendationId, status).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean baseBean) {
                if (getView() != null) {
                    // The status reported is the one the caller passed in, captured as final, not
                    // a value read from the response. For example, calling with 2 leads to
                    // onDoSuccess(2).
                    getView().onDoSuccess(status);
                }
            }
        });
    }
}
