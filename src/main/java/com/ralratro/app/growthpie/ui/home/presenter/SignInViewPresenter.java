/*
 * Requests sign-in records for a given date string, year and month from HomeModel. It forwards the
 * SignDateBean unchanged to the view's signDateInfo, and skips delivery if the view has detached.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.SignDateBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.ISignInViewView;

public class SignInViewPresenter extends BasePresenter<HomeModel, ISignInViewView> {

	public void getSignInDateInfo(String strDate, int year, int month) {
		model.getSignDateInfo(strDate, year, month)
				.subscribe(new BaseTokenObserver<SignDateBean>(getView()) {
					@Override
					public void next(SignDateBean o) {
						if (getView() != null) {
							getView().signDateInfo(o);
						}
					}
				});
	}
}
