/*
 * Loads the prop day ranking list through HomeModel and passes only the data part of the response
 * to IDaoJuRankListView through getRankList, skipping the view if getView() returns null when the
 * response arrives.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.RankListBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IDaoJuRankListView;

public class DaoJuRankListPresenter extends BasePresenter<HomeModel, IDaoJuRankListView> {

    public void propDayRankingList() {
        model.propDayRankingList().subscribe(new BaseTokenObserver<RankListBean>(getView()) {
            @Override
            public void next(RankListBean bean) {
                if (getView() != null) {
                    getView().getRankList(bean.getData());
                }
            }
        });
    }
}
