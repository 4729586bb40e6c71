/*
 * Serves the growth development count screen with two BabyTaskModel requests keyed by the same
 * uuid, month and year. One returns dates as a list of strings for getDate; the other returns the
 * count data for getCount. The two subscriptions are independent, so the view may receive them in
 * either order.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.GrowthDevelopmentCountBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.BabyTaskModel;
import com.ralratro.app.growthpie.ui.home.view.IGrowthDevelopmentCountView;

import java.util.List;

public class GrowthDevelopmentCountPresenter extends BasePresenter<BabyTaskModel, IGrowthDevelopmentCountView> {

    public void getGrowthDevelopmentCountDate(String uuid, int month, int year) {
        model.getGrowthDevelopmentCountDate(uuid, month, year).subscribe(new BaseTokenObserver<BaseBean<List<String>>>(getView()) {
            @Override
            public void next(BaseBean<List<String>> bean) {
                if (getView() != null)
                    getView().getDate(bean.getData());
            }
        });
    }

    public void getGrowthDevelopmentCount(String uuid, int month, int year) {
        // getCount receives the value of getStudentBrithday together with the list, both read from
        // the response's data object.
        model.getGrowthDevelopmentCount(uuid, month, year).subscribe(new BaseTokenObserver<GrowthDevelopmentCountBean>(getView()) {
            @Override
            public void next(GrowthDevelopmentCountBean bean) {
                if (getView() != null)
                    getView().getCount(bean.getData().getStudentBrithday(),bean.getData().getList());
            }
        });
    }

}
