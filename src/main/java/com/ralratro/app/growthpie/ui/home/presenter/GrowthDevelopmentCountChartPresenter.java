/*
 * Fetches one page of growth development count chart entries for a planId from BabyTaskModel. It
 * hands the response's data to a generic IDataListView of
 * GrowthDevelopmentCountChartBean.DataBean, skipping this when no view is attached.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.growthpie.bean.GrowthDevelopmentCountChartBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.BabyTaskModel;

public class GrowthDevelopmentCountChartPresenter extends BasePresenter<BabyTaskModel, IDataListView<GrowthDevelopmentCountChartBean.DataBean>> {

    public void getGrowthDevelopmentCountChart(int planId, int page, int size) {
        model.getGrowthDevelopmentCountChart(planId, page, size).subscribe(new BaseTokenObserver<GrowthDevelopmentCountChartBean>(getView()) {
            @Override
            public void next(GrowthDevelopmentCountChartBean bean) {
                if (getView() != null) getView().getDataList(bean.getData());
            }
        });
    }
}
