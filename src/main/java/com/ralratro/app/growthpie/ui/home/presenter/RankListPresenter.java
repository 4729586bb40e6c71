/*
 * Requests the country ranking through HomeModel with no parameters and passes the data of each
 * RankListBean to IRankListView.getRankList. Delivery is skipped when the view is null by the time
 * the response arrives.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.RankListBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IRankListView;

/**
 * Describe: 游学国家排行榜
 */
public class RankListPresenter extends BasePresenter<HomeModel, IRankListView> {

    public void countryRankingList() {
        model.countryRankingList().subscribe(new BaseTokenObserver<RankListBean>(getView()) {
            @Override
            public void next(RankListBean bean) {
                if (getView() != null) {
                    getView().getRankList(bean.getData());
                }
            }
        });
    }
}
