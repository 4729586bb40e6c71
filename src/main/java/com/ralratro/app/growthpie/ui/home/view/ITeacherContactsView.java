/*
 * Teacher-contacts view that joins list delivery of contact entries with a success callback typed
 * to the sign-in success bean, adding no methods.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.bean.TeacherContactsBean;

public interface ITeacherContactsView extends IDataListView<TeacherContactsBean.DataBean>, ISuccessView<SignInSuccessBean> {

}
