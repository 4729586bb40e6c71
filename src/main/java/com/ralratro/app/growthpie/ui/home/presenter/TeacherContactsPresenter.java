/*
 * Loads the teacher contact list and claims a practice reward through HomeModel for an
 * ITeacherContactsView. The contact request reads school type, school id, student id and education
 * type from the static fields in Constants, using whatever values they hold at call time.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.bean.TeacherContactsBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.ITeacherContactsView;

public class TeacherContactsPresenter extends BasePresenter<HomeModel, ITeacherContactsView> {

	public void getTeacherContacts() {
		model.getTeacherContacts(Constants.SCHOOLTYPE,Constants.SCHOOLID,Constants.STUID,Constants.EDUCATIONTYPE).subscribe(new BaseTokenObserver<TeacherContactsBean>(getView()) {
			@Override
			public void next(TeacherContactsBean o) {
				if (getView() != null) {
					getView().getDataList(o.getData());
				}
			}
		});
	}
	public void receivePracticeValue( int RewardSetId) {
		// The reward set id is forwarded as given and the full SignInSuccessBean goes to
		// onSuccess. No toast is shown here.
		model.getMyPracticeTaskReceive(RewardSetId).subscribe(new BaseTokenObserver<SignInSuccessBean>(getView()) {
			@Override
			public void next(SignInSuccessBean o) {
				if (getView() != null) {
					getView().onSuccess(o);
				}
			}
		});
	}

}
