/*
 * Submits a cooperation request (contact name, school name and phone) through HomeModel.schoolJoin
 * and passes the raw BaseBean to a generic ISuccessView. No input is checked here and the phone
 * string goes out as given, so any validation belongs with the caller.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;

/**
 * Describe: 育儿教育（我要上传：提交合作信息）
 */
public class ParentingEducationPresenter extends BasePresenter<HomeModel, ISuccessView<BaseBean>> {

    public void schoolJoin(String customerName, String schoolName, String customerPhone) {
        model.schoolJoin(customerName, schoolName, customerPhone).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean baseBean) {
                if (getView() != null) {
                    getView().onSuccess(baseBean);
                }
            }
        });
    }
}
