/*
 * Asks the MilestoneModel whether a milestone test is done for a student and age, and passes back
 * only the resulting summary id. Unlike the other presenters here, it extends UserPresenter.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.growthpie.bean.SubmitMilestoneBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.MilestoneModel;
import com.ralratro.app.growthpie.ui.home.view.IMilestoneListView;

public class MilestoneListPresenter extends UserPresenter<MilestoneModel, IMilestoneListView> {
    public void isDoneMilestone(int type, int studentId, int age) {
        model.isDoneMilestone(type, studentId, age).subscribe(new BaseTokenObserver<SubmitMilestoneBean>(getView()) {
            @Override
            public void next(SubmitMilestoneBean submitMilestoneBean) {
                // Only getSummaryId from the response data reaches the view. Other fields of
                // SubmitMilestoneBean are dropped.
                if (getView() != null)
                    getView().onSuccess(submitMilestoneBean.getData().getSummaryId());
            }
        });
    }
}
