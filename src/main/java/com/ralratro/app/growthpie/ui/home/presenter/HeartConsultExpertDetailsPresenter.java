/*
 * Fetches one education expert's details and hands the unwrapped DataBean to the generic
 * ISuccessView. The request adds the Constants.SCHOOLTYPE and Constants.STUID values to the
 * caller's id, so those constants must be set before this runs.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.EducationExpertDetailsBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.ExpertModel;

public class HeartConsultExpertDetailsPresenter extends BasePresenter<ExpertModel, ISuccessView<EducationExpertDetailsBean.DataBean>> {


    public void getEducationExpertDetails(int id) {
        model.getEducationExpertDetails(Constants.SCHOOLTYPE, Constants.STUID, id)
                .subscribe(new BaseTokenObserver<EducationExpertDetailsBean>(getView()) {
                    @Override
                    public void next(EducationExpertDetailsBean data) {
                        if (getView() != null) {
                            // Only the inner data object is passed on, so the view never sees the
                            // wrapper bean.
                            getView().onSuccess(data.getData());
                        }
                    }
                });
    }
}
