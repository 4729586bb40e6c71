/*
 * Fetches one test history detail from HomeModel, selected by record type, training type, growth
 * record type and organization version id. The response data goes to onGetDetailSuccess only when
 * a view is attached.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.TestHistoryDetailBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.ITestHistoryDetailView;

public class TestHistoryDetailPresenter extends BasePresenter<HomeModel, ITestHistoryDetailView> {

	public void getHistoryDetail(int recordType, int trainType, int growthRecordType, String organizationVersionId) {
		model.getHistoryDetail(recordType, trainType,growthRecordType,organizationVersionId)
				.subscribe(new BaseTokenObserver<TestHistoryDetailBean>(getView()) {
					@Override
					public void next(TestHistoryDetailBean o) {
						if (getView() != null) {
							getView().onGetDetailSuccess(o.getData());
						}
					}
				});
	}

}
