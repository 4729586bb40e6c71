/*
 * Sign-in view contract with two callbacks: one receives the sign-in type, a signed flag, the
 * template list and seven-day data, and getSignInRuler takes a single string.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.SignInBean;

import java.util.List;

public interface ISignInView extends ISuccessView {
    void getSignIn(int signInType, int isSign, List<SignInBean.DataBean.TemplateListBean> templateList, SignInBean.DataBean.SevenDayBean sevenDay);
    void getSignInRuler(String signInType);
}
