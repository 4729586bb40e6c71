/*
 * Requests one page of recommendation history through InviteModel and hands the list in the
 * response's data field to the list view. The presenter holds no state, and each call subscribes
 * on its own, so the caller tracks which page comes next.
 */
package com.ralratro.app.growthpie.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.growthpie.bean.RecommendHistoryBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.mine.model.InviteModel;

public class RecommendHistoryPresenter extends BasePresenter<InviteModel, IDataListView<RecommendHistoryBean.DataBean>> {

    public void getRecommendHistory(int page) {
        model.getRecommendHistory(page).subscribe(new BaseTokenObserver<RecommendHistoryBean>(getView()) {
            @Override
            public void next(RecommendHistoryBean recommendHistoryBean) {
                if (getView() != null) {
                    getView().getDataList(recommendHistoryBean.getData());
                }
            }
        });
    }
}
