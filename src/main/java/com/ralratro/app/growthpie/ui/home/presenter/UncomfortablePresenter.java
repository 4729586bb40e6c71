/*
 * Reads and writes discomfort-symptom records for the current student through the baby-record
 * model. It covers the common symptom list, adding a record that carries an image path, the dates
 * in a week that have records, and the records for one date. Student and school values come from
 * Constants rather than from the caller. Picture upload goes through the shared upload helper as a
 * call separate from the add request.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.view.IUploadView;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.bean.UncomfortableAccountBean;
import com.ralratro.app.growthpie.bean.UncomfortableSymptomBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.BabyRecordModel;
import com.ralratro.app.growthpie.ui.home.view.IUncomfortableView;
import com.ralratro.app.growthpie.utils.UploadImgUtils;

import java.util.List;

/**
 * Title:不适症状
 */
public class UncomfortablePresenter extends BasePresenter<BabyRecordModel, IUncomfortableView> {
    //获取常用不适症状列表
    public void getUncomfortableSymptom() {
        // onSuccess gets this symptom bean here, and addUncomfortable passes a SignInSuccessBean
        // to the same callback. The view tells them apart by type.
        model.getUncomfortableSymptom().subscribe(new BaseTokenObserver<UncomfortableSymptomBean>(getView()) {
            @Override
            public void next(UncomfortableSymptomBean uncomfortableSymptomBean) {
                if (getView() != null) {
                    getView().onSuccess(uncomfortableSymptomBean);
                }
            }
        });
    }

    //上传图片
    public void uploadPic(String imagePath) {
        // The view is cast to IUploadView here, so any view given to this presenter must implement
        // that interface as well.
        UploadImgUtils.getInstance().upload((IUploadView) getView(), imagePath,
                Constants.SCHOOLTYPE, 11);
    }

    //添加不适症状
    public void addUncomfortable(Integer hositalStatus, String uncomfortable, String
            diagnoseTime, String remark, String imagePath) {
        // The caller's fields are sent as given, with the student and school values from Constants
        // inserted after hositalStatus.
        model.addUncomfortable(hositalStatus, Constants.STUID, Constants.SCHOOLTYPE, uncomfortable
                , diagnoseTime, remark, imagePath).subscribe(new BaseTokenObserver<SignInSuccessBean>(getView()) {
            @Override
            public void next(SignInSuccessBean baseBean) {
                String msg = baseBean.getMsg();
                if (getView() != null) {
                    getView().onSuccess(baseBean);
                }
                // The server message is read first and then toasted, whether or not a view is
                // still attached.
                ToastUtils.show(msg);

            }
        });
    }

    //获取有不适症状的日期
    public void getUncomfortableOnWeek(String startDate) {
        model.getUncomfortableOnWeek(Constants.STUID, Constants.SCHOOLTYPE, startDate).subscribe(new BaseTokenObserver<BaseBean<List<String>>>(getView()) {
            @Override
            public void next(BaseBean<List<String>> baseBean) {
                if (getView() != null) {
                    // The list of date strings is forwarded as is, so an empty list reaches the
                    // view unchanged.
                    getView().getUncomfortableOnWeek(baseBean.getData());
                }

            }
        });
    }

    //根据日期获取不适症状
    public void getUncomfortableAccount(String date) {
        model.getUncomfortableAccount(Constants.STUID, Constants.SCHOOLTYPE, date).subscribe(new BaseTokenObserver<UncomfortableAccountBean>(getView()) {
            @Override
            public void next(UncomfortableAccountBean baseBean) {
                if (getView() != null) {
                    // The view receives the date's age value and its record list as two separate
                    // arguments.
                    getView().getUncomfortableData(baseBean.getData().getDateAge(), baseBean.getData().getList());
                }
            }
        });
    }
}
