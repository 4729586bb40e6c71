/*
 * Requests a result table from HomeModel for a record type, training type and growth record type.
 * It forwards the table data to onGetMapSuccess and skips delivery when no view is attached.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.TestMapListBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.ITestMapView;

public class TestMapPresenter extends BasePresenter<HomeModel, ITestMapView> {

	public void getResultTable(int recordType, int trainType, int growthRecordType) {
		model.getResultTable(recordType, trainType, growthRecordType)
				.subscribe(new BaseTokenObserver<TestMapListBean>(getView()) {
					@Override
					public void next(TestMapListBean o) {
						if (getView() != null) {
							getView().onGetMapSuccess(o.getData());
						}
					}
				});
	}

}
