/*
 * Asks the model whether the current student has done a milestone, using the global student id and
 * school type. It hands the summary id from the response to a view that expects an Integer.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.SubmitMilestoneBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;

/**
 * @describe 功能：档案管理的Presenter
 */
public class ArchivesManagerPresenter extends BasePresenter<HomeModel, ISuccessView<Integer>> {

    /**
     * 功能：是否可查看学校档案
     */
    public void isDoneMilestone() {
        // The third argument is the fixed value 1 on every call.
        model.isDoneMilestone(Constants.STUID, Constants.SCHOOLTYPE, 1).subscribe(new BaseTokenObserver<SubmitMilestoneBean>(getView()) {
            @Override
            public void next(SubmitMilestoneBean baseBean) {
                if (getView() != null) {
                    getView().onSuccess(baseBean.getData().getSummaryId());
                }
            }
        });
    }

}
