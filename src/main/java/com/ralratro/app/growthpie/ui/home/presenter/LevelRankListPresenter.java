/*
 * Loads a ranking list for one period by turning a numeric type into a request path segment and
 * passing the response data to IRankListView.getRankList.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.RankListBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IRankListView;

public class LevelRankListPresenter extends BasePresenter<HomeModel, IRankListView> {


    public void getRankList(int type) {
        String typeUrl;
        // Type 1 selects the weekly list and 2 the monthly list. Every other value, for example 0
        // or 3, falls through to the daily list, so an unexpected type still sends a valid
        // request.
        if (type == 1) {
            typeUrl = "weekRankingList";
        }else if (type == 2) {
            typeUrl = "monthRankingList";
        }else {
            typeUrl = "dayRankingList";
        }
        model.getRankList(typeUrl)
                .subscribe(new BaseTokenObserver<RankListBean>(getView()) {
                    @Override
                    public void next(RankListBean data) {
                        if (getView() != null) {
                            getView().getRankList(data.getData());
                        }
                    }
                });
    }
}
