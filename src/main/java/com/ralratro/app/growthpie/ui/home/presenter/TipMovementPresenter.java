/*
 * Loads monthly tip content from the milestone model and hands it to the tip view. It sends either
 * the content for one month age, or the month list together with the detail content.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.TipMovementBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.MilestoneModel;
import com.ralratro.app.growthpie.ui.home.view.ITipMovementView;

public class TipMovementPresenter extends BasePresenter<MilestoneModel,ITipMovementView> {

    public void getTipMovementWithMonth(int monthAge) {
        model.getTipMovementWithMonth(monthAge).subscribe(new BaseTokenObserver<BaseBean<TipMovementBean.DataBean.DetailBean>>(getView()) {
            @Override
            public void next(BaseBean<TipMovementBean.DataBean.DetailBean> tipMovementBean) {
                if (getView() != null) {
                    // Only the detail's content is passed on; the rest of the wrapped bean is
                    // dropped.
                    getView().onSuccess(tipMovementBean.getData().getContent());
                }
            }
        });
    }

    public void getTipMovementMonth(int monthAge, int recordDate) {
        model.getTipMovementMonth(monthAge,recordDate).subscribe(new BaseTokenObserver<TipMovementBean>(getView()) {
            @Override
            public void next(TipMovementBean tipMovementBean) {
                if (getView() != null) {
                    // The month list and the detail content go together in a single call, to a
                    // different view method than onSuccess.
                    getView().getTipMovementMonth(tipMovementBean.getData().getMonthList(), tipMovementBean.getData().getDetail().getContent());
                }
            }
        });
    }
}
