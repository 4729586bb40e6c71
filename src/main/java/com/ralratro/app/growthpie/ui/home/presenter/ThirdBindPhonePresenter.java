/*
 * Drives the phone-binding step of a third-party sign-in. It asks the model to send a verification
 * code, then submits the phone, code and account details. On a successful response it logs the
 * user in locally and then into the JPush IM chat service. The bind result reaches the view as a
 * Boolean through onSuccess, and a failed chat login reaches it through onError.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import cn.jpush.im.api.BasicCallback;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.LoginBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.LoginModel;
import com.ralratro.app.growthpie.utils.JMessageUtils;
import com.ralratro.app.growthpie.utils.LoginUtils;

public class ThirdBindPhonePresenter extends BasePresenter<LoginModel, ISuccessView<Boolean>> {

    //获取验证码
    public void getCode(String phone) {
        // Only the server message is shown as a toast; the view gets no success callback from this
        // request.
        model.sendCode(phone, 4)
                .subscribe(new BaseTokenObserver<BaseBean>(getView()) {
                    @Override
                    public void next(BaseBean homeBean) {
                        ToastUtils.show(homeBean.getMsg());
                    }
                });
    }

    //手机号码绑定
    public void submitAccount(String phone, int member, String verifyCode, String channelId,
                              String nickname) {
        model.submitAccount(phone, member, verifyCode, channelId, nickname)
                .subscribe(new BaseTokenObserver<LoginBean>(getView()) {
                    @Override
                    public void next(LoginBean loginBean) {
                        // Local login runs before the chat login and is not reverted here if the
                        // chat login later fails.
                        LoginUtils.login(loginBean);
                        // The chat credentials come from the jiguang block of the response data.
                        // The view learns the bind result only inside this callback, after the
                        // chat login has answered.
                        JMessageUtils.login(loginBean.getData().getJiguang().getUsername(),
                                loginBean.getData().getJiguang().getPassword(), new BasicCallback() {
                                    @Override
                                    public void gotResult(int responseCode, String responseMessage) {
                                        if (responseCode == 0) {
                                            // 1: already bound, 2: not yet bound
                                            if (loginBean.getData().getBindStatus() == 1) {
                                                if (getView() != null) {
                                                    getView().onSuccess(true);
                                                }
                                            } else if (loginBean.getData().getBindStatus() == 2) {
                                                if (getView() != null) {
                                                    getView().onSuccess(false);
                                                }
                                            }
                                            // The server message is toasted for any bind status.
                                            // For values other than 1 or 2 the view gets no
                                            // callback at all.
                                            ToastUtils.show(loginBean.getMsg());
                                        } else {
                                            // A nonzero code means the chat login failed, so its
                                            // message is both toasted and wrapped in an Exception
                                            // for onError.
                                            ToastUtils.show(responseMessage);
                                            if (getView() != null) {
                                                getView().onError(new Exception(responseMessage));
                                            }
                                        }
                                    }
                                });
                    }
                });
    }
}
