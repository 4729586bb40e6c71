/*
 * Sends the requests that add, delete and edit a growth-development record, and uploads an image
 * for it, all through the shared BabyTaskModel. Each request subscribes a BaseTokenObserver built
 * with the current view. On success it shows the server message as a toast and then reports back
 * through the single onSuccess callback. The argument to onSuccess tells the view which action
 * finished: the response bean for an add, 1 for a delete and 2 for an edit.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.view.IUploadView;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.BabyTaskModel;
import com.ralratro.app.growthpie.ui.home.view.IBabyPotbelliedRecordView;
import com.ralratro.app.growthpie.utils.UploadImgUtils;

public class GrowthDevelopmentPresenter extends BasePresenter<BabyTaskModel, IBabyPotbelliedRecordView> {



    /**
     * The view must also implement IUploadView, or the cast throws ClassCastException. The upload
     * helper singleton gets the view, the local path, Constants.SCHOOLTYPE and the fixed 11
     * unchanged.
     */
    public void uploadImg(String path) {
        UploadImgUtils.getInstance().upload((IUploadView) getView(), path, Constants.SCHOOLTYPE, 11);
    }

    public void addGrowthDevelopment(int id, int type, String typeName, String title, String date, String address, String cover_img, String content, String fragmentType) {
        model.addGrowthDevelopment(id, type, typeName, title, date, address, cover_img, content, fragmentType).subscribe(new BaseTokenObserver<SignInSuccessBean>(getView()) {
            @Override
            public void next(SignInSuccessBean data) {
                // The toast comes before the null check, so the message still shows when getView()
                // returns null.
                ToastUtils.show(data.getMsg());
                if (getView() != null) {
                    getView().onSuccess(data);
                }
            }
        });
    }

    public void deleteGrowthDevelopment(int id) {
        model.deleteGrowthDevelopment(id).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean data) {
                ToastUtils.show(data.getMsg());
                if (getView() != null) {
                    // The fixed 1 separates a delete from an edit (2) and an add (bean) in the
                    // shared onSuccess callback.
                    getView().onSuccess(1);
                }
            }
        });
    }

    /**
     * Unlike add, edit sends address_type and no type or typeName.
     */
    public void editGrowthDevelopment(int id, String title, String date, String address, String cover_img, String content, String fragmentType, String address_type) {
        model.editGrowthDevelopment(id, title, date, address, cover_img, content, fragmentType, address_type).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean data) {
                ToastUtils.show(data.getMsg());
                if (getView() != null) {
                    getView().onSuccess(2);
                }
            }
        });
    }
}
