/*
 * Records and queries a student's temperature readings through TemperatureModel for an
 * ITemperatureView. uploadPic hands a file to UploadImgUtils, which reports back to the view as an
 * IUploadView. addTemperature and editTemperature take an image URL string with the reading. The
 * weekly and per-date queries fill the view, and deleteTemperature removes an entry by id. Student
 * id and school type come from Constants at call time.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.view.IUploadView;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.bean.TemperatureAccountBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.TemperatureModel;
import com.ralratro.app.growthpie.ui.home.view.ITemperatureView;
import com.ralratro.app.growthpie.utils.UploadImgUtils;

import java.util.List;

public class TemperaturePresenter extends BasePresenter<TemperatureModel, ITemperatureView> {

	public void uploadPic(String filePath) {
		// The view must also implement IUploadView, otherwise this cast throws a
		// ClassCastException.
		UploadImgUtils.getInstance().upload((IUploadView) getView(), filePath,Constants.SCHOOLTYPE,11);
	}

	public void addTemperature(String imageUrl, double signValue, String parentNotes, String arrangeId) {
		// Adding passes the whole response to onSuccess, while edit and delete pass 0 and 1, so
		// the view's handler can tell the three outcomes apart.
		model.addTemperature(Constants.STUID, Constants.SCHOOLTYPE, imageUrl, signValue, parentNotes, arrangeId).subscribe(new BaseTokenObserver<SignInSuccessBean>(getView()) {
			@Override
			public void next(SignInSuccessBean o) {
				String msg = o.getMsg();
				if (getView() != null) {
					getView().onSuccess(o);
				}
				// The toast comes after the view callback and outside the null check, so the
				// message still appears after the view detaches. Edit and delete follow the same
				// order.
				ToastUtils.show(msg);
			}
		});
	}
	public void getTemperatureOnWeek(String date) {
		// The date, student id and school type are sent, and the response's list of strings is
		// passed on as is.
		model.getTemperatureOnWeek(date,Constants.STUID, Constants.SCHOOLTYPE)
				.subscribe(new BaseTokenObserver<BaseBean<List<String>>>(getView()) {
					@Override
					public void next(BaseBean<List<String>> o) {
						if (getView() != null) {
							getView().getDataList(o.getData());
						}
					}
				});
	}

	public void getTemperatureAccountByDate(String date) {
		model.getTemperatureAccountByDate(date,Constants.STUID, Constants.SCHOOLTYPE)
				.subscribe(new BaseTokenObserver<TemperatureAccountBean>(getView()) {
					@Override
					public void next(TemperatureAccountBean o) {
						if (getView() != null) {
							// The birthday and the reading list from the same response are
							// delivered together in one call.
							getView().getTemperatureAccountByDate(o.getData().getStudentBrithday(),o.getData().getList());
						}
					}
				});
	}

	public void editTemperature(int id,String imageUrl, double signValue, String parentNotes, String arrangeId) {
		model.editTemperature( id,imageUrl, signValue, parentNotes, arrangeId).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
			@Override
			public void next(BaseBean o) {
				String msg = o.getMsg();
				if (getView() != null) {
					getView().onSuccess(0);
				}
				ToastUtils.show(msg);
			}
		});
	}

	public void deleteTemperature(int id) {
		model.deleteTemperature(id).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
			@Override
			public void next(BaseBean o) {
				String msg = o.getMsg();
				if (getView() != null) {
					getView().onSuccess(1);
				}
				ToastUtils.show(msg);
			}
		});
	}
}
