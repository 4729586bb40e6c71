/*
 * Backs the medical expert screen with two independent requests. One loads the department data,
 * which goes to getMedicalExpertSymptom. The other loads a filtered page of experts, which goes to
 * getMedicalExpertList.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.MedicalDepartmentBean;
import com.ralratro.app.growthpie.bean.MedicalExpertBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.ExpertModel;
import com.ralratro.app.growthpie.ui.home.view.IMedicalExpertView;

public class MedicalExpertPresenter extends BasePresenter<ExpertModel, IMedicalExpertView> {
    public void getMedicalExpertDepartment() {
        model.getMedicalExpertDepartment().subscribe(new BaseTokenObserver<MedicalDepartmentBean>(getView()) {
            @Override
            public void next(MedicalDepartmentBean medicalBean) {
                if (getView() != null)
                    getView().getMedicalExpertSymptom(medicalBean.getData());
            }
        });
    }

    public void getMedicalExpertList(Integer status, Integer index, String symptom) {
        // Status, index and symptom pass straight through. The fourth model argument is always -1
        // from this presenter.
        model.getMedicalExpertList(status, index, symptom, -1).subscribe(new BaseTokenObserver<MedicalExpertBean>(getView()) {
            @Override
            public void next(MedicalExpertBean medicalExpertBean) {
                if (getView() != null)
                    getView().getMedicalExpertList(medicalExpertBean.getData());
            }
        });
    }
}
