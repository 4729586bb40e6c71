/*
 * Manages medication records for the current student through the baby-record model. It uploads a
 * picture, adds a record, lists the dates in a week that have records, loads the records for one
 * date, and deletes a record by id. Student and school values come from Constants. Add and delete
 * both report to the same onSuccess callback with an int code, so the view tells the two results
 * apart by that number. The read queries each use their own view method.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.view.IUploadView;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.bean.UseMedicineAccountBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.BabyRecordModel;
import com.ralratro.app.growthpie.ui.home.view.IUseMedicineView;
import com.ralratro.app.growthpie.utils.UploadImgUtils;

import java.util.List;

public class UseMedicinePresenter extends BasePresenter<BabyRecordModel, IUseMedicineView> {
    //上传图片
    public void uploadPic(String imagePath) {
        // The view is cast to IUploadView, so it must implement that type. The picture upload is a
        // separate call from addMedicinal, which only receives the image path string.
        UploadImgUtils.getInstance().upload((IUploadView) getView(), imagePath,
                Constants.SCHOOLTYPE, 11);
    }

    //填写用药信息
    public void addMedicinal(Integer hositalStatus, String medicinal, String dose, String doseUnit
            , String useTime, int useFrequency, String remark, String imagePath) {
        // The student and school values from Constants are inserted after hositalStatus. Dose,
        // unit, time, frequency, remark and image path are sent as given, with no checks here.
        model.addMedicinal(hositalStatus, Constants.STUID, Constants.SCHOOLTYPE, medicinal, dose,
                doseUnit,
                useTime, useFrequency, remark, imagePath)
                .subscribe(new BaseTokenObserver<SignInSuccessBean>(getView()) {
                    @Override
                    public void next(SignInSuccessBean signInSuccessBean) {
                        // The message is taken before the view callback so it can be toasted even
                        // when getView returns null.
                        String msg = signInSuccessBean.getMsg();
                        if (getView() != null) {
                            // 0: added
                            getView().onSuccess(0);
                        }
                        ToastUtils.show(msg);
                    }
                });
    }

    //获取有用药记录的日期
    public void getMedicinalOnWeek(String startDate) {
        // The weekly query starts from startDate and forwards the returned date strings to
        // getMedicinalOnWeek without change.
        model.getMedicinalOnWeek(Constants.STUID, Constants.SCHOOLTYPE, startDate).subscribe(new
                                                                                                     BaseTokenObserver<BaseBean<List<String>>>(getView()) {
                                                                                                 @Override
                                                                                                 public void next(BaseBean<List<String>> listBaseBean) {
                                                                                                     if (getView() != null) {
                                                                                                         getView().getMedicinalOnWeek(listBaseBean.getData());
                                                                                                     }
                                                                                                 }
                                                                                             });
    }

    //根据日期获取用药记录
    public void getMedicinalAccountByDate(String date) {
        // The per-date response is split into its age value and its record list before it reaches
        // the view.
        model.getMedicinalAccountByDate(Constants.STUID, Constants.SCHOOLTYPE, date).subscribe(new
                                                                                                       BaseTokenObserver<UseMedicineAccountBean>(getView()) {
                                                                                                   @Override
                                                                                                   public void next(UseMedicineAccountBean useMedicineAccountBean) {
                                                                                                       if (getView() != null) {
                                                                                                           getView().getMedicinalAccountByDate(useMedicineAccountBean.getData().getDateAge(), useMedicineAccountBean.getData().getList());
                                                                                                       }
                                                                                                   }
                                                                                               });
    }

    //删除用药
    public void deleteMedicine(int id) {
        // Deletion needs only the record id; unlike the add and query calls, it sends no student
        // or school values.
        model.deleteMedicine(id).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean baseBean) {
                String msg = baseBean.getMsg();
                if (getView() != null) {
                    // 1: deleted
                    getView().onSuccess(1);
                }
                // The server message is toasted after the view callback, and also when no view is
                // attached.
                ToastUtils.show(msg);
            }
        });
    }
}
