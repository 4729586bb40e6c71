/*
 * Extends ISuccessView typed to SignInSuccessBean and adds one callback taking a GroupBean.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.GroupBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;

public interface IPayResultView extends ISuccessView<SignInSuccessBean> {
    void onSaveSuccess(GroupBean bean);
}
