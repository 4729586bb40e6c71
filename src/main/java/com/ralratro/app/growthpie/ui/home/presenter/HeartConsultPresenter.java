/*
 * Supplies a consultation screen with two independent lists from ExpertModel: the expert age
 * options and a page of medical experts. Each response is unwrapped with getData() and routed to
 * its own IHeartConsultView method. Nothing is delivered when getView() returns null.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.EducationExpertAgeBean;
import com.ralratro.app.growthpie.bean.MedicalExpertBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.ExpertModel;
import com.ralratro.app.growthpie.ui.home.view.IHeartConsultView;

public class HeartConsultPresenter extends BasePresenter<ExpertModel, IHeartConsultView> {



    public void getEducationExpertAge() {
        model.getEducationExpertAge()
                .subscribe(new BaseTokenObserver<EducationExpertAgeBean>(getView()) {
                    @Override
                    public void next(EducationExpertAgeBean data) {
                        if (getView() != null) {
                            getView().getEducationExpertAge(data.getData());
                        }
                    }
                });
    }

    /**
     * page and age are boxed Integers, so null can be passed through to the model unchanged, while
     * field is a primitive and always carries a value. No paging state is kept here, so the caller
     * tracks which page to ask for next.
     */
    public void getMedicalExpertList(Integer page, Integer age, String status, int field) {
        model.getMedicalExpertList(page, age, status, field)
                .subscribe(new BaseTokenObserver<MedicalExpertBean>(getView()) {
                    @Override
                    public void next(MedicalExpertBean data) {
                        if (getView() != null) {
                            getView().getMedicalExpertList(data.getData());
                        }
                    }
                });
    }
}
