/*
 * Fetches the recommendation reward data through InviteModel and passes the data part of the
 * response to the success view. Nothing is cached, so each call makes a fresh request.
 */
package com.ralratro.app.growthpie.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.RecommendRewardBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.mine.model.InviteModel;

public class RecommendRewardPresenter extends BasePresenter<InviteModel, ISuccessView<RecommendRewardBean.DataBean>> {

    public void getRecommendRewardCode() {
        model.getRecommendRewardCode().subscribe(new BaseTokenObserver<RecommendRewardBean>(getView()) {
            @Override
            public void next(RecommendRewardBean recommendRewardBean) {
                // The view is read again when the response arrives, so a null view at that point
                // skips the update instead of throwing.
                if (getView() != null) {
                    getView().onSuccess(recommendRewardBean.getData());
                }
            }
        });
    }

}
