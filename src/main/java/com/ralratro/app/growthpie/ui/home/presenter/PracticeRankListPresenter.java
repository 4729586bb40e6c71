/*
 * Loads two rankings through HomeModel that share the RankListBean type. Because the bean type is
 * the same, the view can tell which list arrived only from the callback used. Swapping getDataList
 * and getRankList would fill one list with the other's data.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.RankListBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IPracticeRankListView;

/**
 * Describe: 修行排行榜 / PK 排行榜
 */
public class PracticeRankListPresenter extends BasePresenter<HomeModel, IPracticeRankListView> {

    //修行排行榜：结果交给 getDataList
    public void getPracticeRankList() {
        model.getMyPracticeRankingList().subscribe(new BaseTokenObserver<RankListBean>(getView()) {
            @Override
            public void next(RankListBean bean) {
                if (getView() != null) {
                    getView().getDataList(bean.getData());
                }
            }
        });
    }

    //PK 排行榜：结果交给 getRankList
    public void getPropPkList() {
        // Called independently of getPracticeRankList, so the two results can arrive in either
        // order.
        model.getPropPkList().subscribe(new BaseTokenObserver<RankListBean>(getView()) {
            @Override
            public void next(RankListBean bean) {
                if (getView() != null) {
                    getView().getRankList(bean.getData());
                }
            }
        });
    }
}
