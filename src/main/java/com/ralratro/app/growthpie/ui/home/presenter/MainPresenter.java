/*
 * Requests the user's physical-strength claim from the HomeModel and passes the response's data to
 * IMainView.onReceiveSuccess.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.MainReceiveBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IMainView;

public class MainPresenter extends BasePresenter<HomeModel, IMainView> {
    public void getUserReceivePhysicalStrength() {
        model.getUserReceivePhysicalStrength().subscribe(new BaseTokenObserver<MainReceiveBean>(getView()) {
            @Override
            public void next(MainReceiveBean mainReceiveBean) {
                // The null check covers the case where the screen closes before the asynchronous
                // reply arrives.
                if (getView() != null)
                    getView().onReceiveSuccess(mainReceiveBean.getData());
            }
        });
    }
}
