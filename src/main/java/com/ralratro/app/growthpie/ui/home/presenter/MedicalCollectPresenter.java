/*
 * Loads one page of collected medical experts through ExpertModel.getMedicalCollectList and passes
 * the response's data to the view's getDoctorList.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.MedicalExpertBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.ExpertModel;
import com.ralratro.app.growthpie.ui.home.view.IMedicalCollectView;

public class MedicalCollectPresenter extends BasePresenter<ExpertModel, IMedicalCollectView> {
    public void getMedicalCollectList(int index) {
        model.getMedicalCollectList(index).subscribe(new BaseTokenObserver<MedicalExpertBean>(getView()) {
            @Override
            public void next(MedicalExpertBean medicalExpertBean) {
                // The index argument goes to the model unchanged. The reply is dropped if the view
                // is gone.
                if (getView() != null)
                    getView().getDoctorList(medicalExpertBean.getData());
            }
        });
    }
}
