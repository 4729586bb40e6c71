/*
 * Loads the test history list from HomeModel using the given record type, isPage value, training
 * type and growth record type. The response data goes to onGetListSuccess if the view is still
 * present.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.TestHistoryListBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.ITestHistoryView;

public class TestHistoryPresenter extends BasePresenter<HomeModel, ITestHistoryView> {

	public void getHistoryList(int recordType, int isPage, int trainType, int growthRecordType) {
		model.getHistoryList(recordType, isPage,trainType,growthRecordType)
				.subscribe(new BaseTokenObserver<TestHistoryListBean>(getView()) {
					@Override
					public void next(TestHistoryListBean o) {
						if (getView() != null) {
							getView().onGetListSuccess(o.getData());
						}
					}
				});
	}
}
