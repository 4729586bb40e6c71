/*
 * Fetches the service and legal content from HomeModel once per call to getServiceLegal. It passes
 * the whole ServiceLegalBean to the view's onSuccess, but only if a view is still attached when
 * the reply arrives.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.ServiceLegalBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;

public class ServiceLegalPresenter extends BasePresenter<HomeModel, ISuccessView<ServiceLegalBean>> {

    public void getServiceLegal() {
        model.getServiceLegal().subscribe(new BaseTokenObserver<ServiceLegalBean>(getView()) {
            @Override
            public void next(ServiceLegalBean o) {
                if (getView() != null) {
                    getView().onSuccess(o);
                }
            }
        });
    }

}
