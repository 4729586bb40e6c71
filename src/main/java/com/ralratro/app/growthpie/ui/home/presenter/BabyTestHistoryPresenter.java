/*
 * Loads one page of a baby's test history for a test type. Only the list inside the response data
 * reaches the view.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.BabyTestHistoryListBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IBabyTestHistoryView;

/**
 * 功能：宝宝测试历史记录
 */
public class BabyTestHistoryPresenter extends BasePresenter<HomeModel, IBabyTestHistoryView> {

    /**
     * 功能：获取历史数据列表
     */
    public void getHistoryList(int testType, int page, int pageSize) {
        // page and pageSize are forwarded as given, so the caller has to track which page comes
        // next.
        model.getBabyHistoryList(testType, page, pageSize).subscribe(new BaseTokenObserver<BabyTestHistoryListBean>(getView()) {
            @Override
            public void next(BabyTestHistoryListBean babyTestHistoryListBean) {
                if (getView() != null) {
                    getView().onGetListSuccess(babyTestHistoryListBean.getData().getList());
                }
            }
        });
    }
}
