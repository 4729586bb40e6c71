/*
 * Sends verification codes, registers accounts and resets passwords through LoginModel, and
 * reports each outcome to an ISuccessView<Integer>. Each method subscribes a BaseTokenObserver
 * bound to the current view. Its next callback shows the server's message as a toast. The two
 * calls that finish a flow then pass an integer code to the view, so one onSuccess handler can
 * tell registration (1) from password reset (2).
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.LoginBean;
import com.ralratro.app.growthpie.bean.ModifyPwdBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.LoginModel;
import com.ralratro.app.growthpie.utils.AesUtils;
import com.ralratro.app.growthpie.utils.LoginUtils;

public class RegisterPresenter extends BasePresenter<LoginModel, ISuccessView<Integer>> {

    /**
     * Only the server message is shown on success. The view gets no callback from this request.
     */
    public void getCode(String mobile, int type){
        model.sendCode(mobile,type).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean o) {
                ToastUtils.show(o.getMsg());
            }
        });
    }

    public void regist(String phone,String code,String password){
        // The password is encrypted with the shared AesUtils instance, and the IV from that same
        // instance is sent alongside the ciphertext.
        AesUtils aesUtils = AesUtils.getInstance();
        model.regist(phone,code,aesUtils.encrypt(password),aesUtils.getAesIv()).subscribe(new
                BaseTokenObserver<LoginBean>(getView()) {
                    @Override
                    public void next(LoginBean o) {
                        ToastUtils.show(o.getMsg());
                        // The toast above is shown even when the view is gone. Login state is
                        // saved only while a view is still attached, and then the view receives
                        // code 1.
                        if (getView() != null){
                            LoginUtils.login(o);
                            getView().onSuccess(1);
                        }
                    }
                });
    }
    public void forgetPwd(String phone,String code,String password){
        AesUtils aesUtils = AesUtils.getInstance();
        // The model's forgetPwd takes the encrypted password before the code, which is the reverse
        // of the argument order regist uses.
        model.forgetPwd(phone,aesUtils.encrypt(password),code,aesUtils.getAesIv()).subscribe(new
                BaseTokenObserver<ModifyPwdBean>(getView()) {
                    @Override
                    public void next(ModifyPwdBean o) {
                        ToastUtils.show(o.getMsg());
                        if (getView() != null){
                            getView().onSuccess(2);
                        }
                    }
                });
    }

}
