/*
 * Backs the doctor detail screen with two ExpertModel requests: loading one doctor's details for
 * the fixed Constants.SCHOOLTYPE and Constants.STUID, and adding that doctor to a collection.
 * Results reach IDoctorDetailView only while getView() is non-null.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.CollectBean;
import com.ralratro.app.growthpie.bean.DoctorDetailsBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.ExpertModel;
import com.ralratro.app.growthpie.ui.home.view.IDoctorDetailView;

public class DoctorDetailsPresenter extends BasePresenter<ExpertModel, IDoctorDetailView> {

    public void getDoctorDetails(int doctorId){
        model.getDoctorDetails(Constants.SCHOOLTYPE,Constants.STUID,doctorId).subscribe(new BaseTokenObserver<DoctorDetailsBean>(getView()) {
            @Override
            public void next(DoctorDetailsBean bean) {
                if (getView() != null) {
                    getView().onSuccess(bean.getData());
                }
            }
        });
    }

    public void addCollection(int doctorId){
        // The observer is typed BaseBean<CollectBean>, but next takes the raw BaseBean, so
        // getData() is cast back to CollectBean. The message toast shows even when the view is
        // gone.
        model.addCollect(doctorId).subscribe(new BaseTokenObserver<BaseBean<CollectBean>>(getView()) {
            @Override
            public void next(BaseBean bean) {
                ToastUtils.show(bean.getMsg());
                if (getView() != null)getView().onCollectSuccess((CollectBean)bean.getData());
            }
        });
    }
}
