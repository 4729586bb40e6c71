/*
 * Drives the profile editing screen. It loads the personal info, uploads an avatar image, and
 * sends one request per edited field (avatar, name, sex, birthday, address), plus one for WeChat
 * binding. Field edits report through the private onSuccess helper, which toasts the server
 * message and passes an integer code to the view so it can tell which edit finished. The codes are
 * 0 for avatar, 1 for name, 2 for address, -1 for sex and birthday, and -2 for WeChat binding.
 */
package com.ralratro.app.growthpie.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.view.IUploadView;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.PersonalInfoBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.view.IEditDataView;
import com.ralratro.app.growthpie.utils.UploadImgUtils;

/**
 * 编辑资料界面
 */
public class EditDataPresenter extends BasePresenter<MineModel, IEditDataView> {

    //获取用户基本信息
    public void getPersonalInfo() {
        model.getPersonalInfo(Constants.SCHOOLTYPE, Constants.STUID).subscribe(new BaseTokenObserver<PersonalInfoBean>(getView()) {
            @Override
            public void next(PersonalInfoBean personalInfoBean) {
                if (getView() != null) {
                    getView().getPersonalInfo(personalInfoBean.getData());
                }
            }
        });
    }

    //上传头像
    public void uploadImg(String path) {
        // The view is cast to IUploadView, so any view given to this presenter must also implement
        // that interface or the cast throws ClassCastException. The final 1 is passed to the
        // upload helper unchanged.
        UploadImgUtils.getInstance().upload((IUploadView) getView(), path, Constants.SCHOOLTYPE, 1);
    }

    //修改头像
    public void modifyAvatar(int avatarId) {
        model.modifyAvatar(avatarId).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean baseBean) {
                // Code 0 marks the avatar change.
                onSuccess(baseBean.getMsg(), 0);
            }
        });
    }

    //修改名字
    public void modifyName(String name) {
        // Name and sex requests also pass the stored access_token, read with an empty-string
        // default when none is saved. The other edits do not pass it.
        model.modifyName(SpUtils.getInstance().get("access_token", ""), name).subscribe(new BaseTokenObserver<BaseBean<BaseBean.IdBean>>(getView()) {
            @Override
            public void next(BaseBean<BaseBean.IdBean> baseBean) {
                onSuccess(baseBean.getMsg(), 1);
            }
        });
    }

    //修改性别
    public void modifySex(int sex) {
        model.modifySex(SpUtils.getInstance().get("access_token", ""), sex).subscribe(new BaseTokenObserver<BaseBean<BaseBean.IdBean>>(getView()) {
            @Override
            public void next(BaseBean<BaseBean.IdBean> baseBean) {
                // Sex and birthday share code -1, so the view cannot tell them apart from the code
                // alone.
                onSuccess(baseBean.getMsg(), -1);
            }
        });
    }

    //修改生日
    public void modifyBirthday(String birthday) {
        model.modifyBirthday(birthday).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean baseBean) {
                onSuccess(baseBean.getMsg(), -1);
            }
        });
    }

    //修改地址
    public void modifyAddress(int province, int city, int area) {
        model.modifyAddress(province, city, area).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean baseBean) {
                // Code 2 marks the address change; the province, city and area ids are sent as
                // given.
                onSuccess(baseBean.getMsg(), 2);
            }
        });
    }

    /**
     * This is the shared success path. The toast is shown even when the view is gone, while the
     * view callback is skipped in that case.
     */
    private void onSuccess(String data, int type) {
        ToastUtils.show(data);
        if (getView() != null) {
            getView().onSuccess(type);
        }
    }

    //微信绑定
    public void bindWx(String code) {
        model.bindWx(code).subscribe(new BaseTokenObserver<BaseBean<String>>(getView()) {
            @Override
            public void next(BaseBean<String> baseBean) {
                // Binding does not call onSuccess but repeats its steps with code -2.
                ToastUtils.show(baseBean.getMsg());
                if (getView() != null) {
                    getView().onSuccess(-2);
                }
            }
        });
    }
}
