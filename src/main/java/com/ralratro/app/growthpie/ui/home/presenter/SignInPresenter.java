/*
 * Loads sign-in status and performs a daily sign-in through HomeModel for an ISignInView.
 * getSignIn unpacks one response into two view calls. signIn stamps its request with the current
 * date, toasts the server message and returns the full result through onSuccess.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.bean.SignInBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.ISignInView;

public class SignInPresenter extends BasePresenter<HomeModel, ISignInView> {
    public void getSignIn() {
        model.getSignIn().subscribe(new BaseTokenObserver<SignInBean>(getView()) {
            @Override
            public void next(SignInBean o) {
                if (getView() != null) {
                    // The total days, sign days, template list and seven-day data are pushed
                    // first. The rule link from the same response data follows in a second call.
                    getView().getSignIn(o.getData().getTotalSignDay(), o.getData().getSignDay(), o.getData().getTemplateList(), o.getData().getSevenDay());
                    getView().getSignInRuler(o.getData().getDetailUrl());
                }
            }
        });
    }

    public void signIn(int id) {
        // The date sent is built from the device clock at the moment of the call, through
        // DateUtils.covertToYYYYMMDD, and not from any server value.
        model.signIn(id, DateUtils.covertToYYYYMMDD(System.currentTimeMillis())).subscribe(new BaseTokenObserver<SignInSuccessBean>(getView()) {
            @Override
            public void next(SignInSuccessBean o) {
                ToastUtils.show(o.getMsg());
                if (getView() != null) {
                    getView().onSuccess(o);
                }
            }
        });
    }
}
