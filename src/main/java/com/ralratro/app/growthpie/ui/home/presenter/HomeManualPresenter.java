/*
 * Runs three unrelated HomeModel requests: claiming a practice task, loading the family group and
 * loading service legal information. Because the view type is the raw ISuccessView, each request
 * delivers its whole response bean to the same onSuccess callback. The view can tell the three
 * results apart only by the runtime type of that bean.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.FamilyAdviserGroupBean;
import com.ralratro.app.growthpie.bean.ServiceLegalBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;

public class HomeManualPresenter extends BasePresenter<HomeModel, ISuccessView> {


    /**
     * The method name and the model call differ (receivePracticeValue calls
     * getMyPracticeTaskReceive), so search for both when tracing this request.
     */
    public void receivePracticeValue(int id) {
        model.getMyPracticeTaskReceive(id)
                .subscribe(new BaseTokenObserver<SignInSuccessBean>(getView()) {
                    @Override
                    public void next(SignInSuccessBean data) {
                        if (getView() != null) {
                            // The full SignInSuccessBean is passed, not getData(), unlike most
                            // presenters here.
                            getView().onSuccess(data);
                        }
                    }
                });
    }

    public void getFamilyGroup() {
        model.getFamilyGroup()
                .subscribe(new BaseTokenObserver<FamilyAdviserGroupBean>(getView()) {
                    @Override
                    public void next(FamilyAdviserGroupBean data) {
                        if (getView() != null) {
                            getView().onSuccess(data);
                        }
                    }
                });
    }

    public void getServiceLegal() {
        model.getServiceLegal()
                .subscribe(new BaseTokenObserver<ServiceLegalBean>(getView()) {
                    @Override
                    public void next(ServiceLegalBean data) {
                        if (getView() != null) {
                            getView().onSuccess(data);
                        }
                    }
                });
    }
}
