/*
 * Sends the login screen's requests to the LoginModel and reports the results to the ILoginView.
 * The requests are password login, verification-code login, sending a code, logout, third-party
 * account checks and password changes. Each method subscribes a BaseTokenObserver, built with the
 * current view, to the model's observable and handles only its next callback. The three login
 * paths (password, code, and an already-bound third-party account) share one sequence: save the
 * LoginBean through LoginUtils.login, sign in to the JMessage IM account carried in that response,
 * and only inside the IM callback tell the view whether a family group exists (nullFamily) or not
 * (onSuccess). Passwords are encrypted with the AesUtils instance, and that instance's IV is sent
 * with them.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import android.text.TextUtils;

import cn.jpush.im.api.BasicCallback;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.LoginBean;
import com.ralratro.app.growthpie.bean.ModifyPwdBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.LoginModel;
import com.ralratro.app.growthpie.ui.home.view.ILoginView;
import com.ralratro.app.growthpie.utils.AesUtils;
import com.ralratro.app.growthpie.utils.JMessageUtils;
import com.ralratro.app.growthpie.utils.LoginUtils;

public class LoginPresenter extends BasePresenter<LoginModel, ILoginView> {
    /**手机号密码 登录*/
    public void phonePwdLogin(String phone, String pwd) {
        //AesUtils 工具类加密 Pwd
        AesUtils aesUtils = AesUtils.getInstance();
        String aesPwd = aesUtils.encrypt(pwd);
        // The encrypted password and the IV from the same AesUtils instance travel together. The
        // code argument is null because this is the password path.
        model.phonePwdLogin(phone, aesPwd, null, aesUtils.getAesIv()).subscribe(new BaseTokenObserver<LoginBean>(getView()) {
            @Override
            public void next(LoginBean loginBean) {
                //保存用户登录数据
                LoginUtils.login(loginBean);
                // The view check comes after LoginUtils.login, so the login data is saved even if
                // the screen has closed. Only the IM step and the view callbacks are skipped in
                // that case.
                if (getView() != null) {
                    //登录极光IM,判断是否有家庭组
                    String groupsId = loginBean.getData().getFamilyGroup().getGroupsId();
                    // An empty groupsId and the string "0" both count as no family group. For
                    // example, "0" takes this branch and ends in nullFamily, while "15" takes the
                    // else branch and ends in onSuccess(0).
                    if (TextUtils.isEmpty(groupsId) || "0".equals(groupsId)) {
                        //登录极光IM
                        JMessageUtils.login(loginBean.getData().getJiguang().getUsername(), loginBean.getData().getJiguang().getPassword(), new BasicCallback() {
                            @Override
                            public void gotResult(int i, String s) {
                                // Result code 0 means the IM login succeeded. Any other code is
                                // shown as a toast and passed to the view as an Exception that
                                // carries the message s.
                                if (i == 0) {
                                    // The view is checked again because this callback runs later,
                                    // after the IM login returns, and the screen may have gone by
                                    // then.
                                    if (getView() != null) getView().nullFamily();
                                } else {
                                    ToastUtils.show(s);
                                    if (getView() != null) getView().onError(new Exception(s));
                                }
                                // Logs both the success and the failure of the IM login in the
                                // no-family case. The family branch writes no such log.
                                LogUtils.e("无家庭组时，极光登录结果： " + i + "  " + s);
                            }
                        });
                    } else {
                        //登录极光IM
                        JMessageUtils.login(loginBean.getData().getJiguang().getUsername(), loginBean.getData().getJiguang().getPassword(), new BasicCallback() {
                            @Override
                            public void gotResult(int i, String s) {
                                if (i == 0) {
                                    // Only on this success path is the login response's own
                                    // message toasted. The view then receives 0.
                                    ToastUtils.show(loginBean.getMsg());
                                    if (getView() != null) getView().onSuccess(0);
                                } else {
                                    ToastUtils.show(s);
                                    if (getView() != null) getView().onError(new Exception(s));
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**手机号验证码登陆*/
    public void phoneCodeLogin(String phone, String code) {
        // Reuses the model's phonePwdLogin with a null password and a null IV, and puts the
        // verification code in the third argument.
        model.phonePwdLogin(phone, null, code, null).subscribe(new BaseTokenObserver<LoginBean>(getView()) {
            @Override
            public void next(LoginBean loginBean) {
                //保存返回的数据
                LoginUtils.login(loginBean);
                if (getView() != null) {
                    //登录极光IM,判断是否有家庭组
                    String groupsId = loginBean.getData().getFamilyGroup().getGroupsId();
                    // The group split is the same as in password login: an empty groupsId or "0"
                    // leads to nullFamily.
                    if (TextUtils.isEmpty(groupsId) || "0".equals(groupsId)) {
                        JMessageUtils.login(loginBean.getData().getJiguang().getUsername(), loginBean.getData().getJiguang().getPassword(), new BasicCallback() {
                            @Override
                            public void gotResult(int i, String s) {
                                if (i == 0) {
                                    if (getView() != null) getView().nullFamily();
                                } else {
                                    ToastUtils.show(s);
                                    if (getView() != null) getView().onError(new Exception(s));
                                }
                                LogUtils.e("无家庭组时，极光登录结果： " + i + "  " + s);
                            }
                        });
                    } else {
                        JMessageUtils.login(loginBean.getData().getJiguang().getUsername(), loginBean.getData().getJiguang().getPassword(), new BasicCallback() {
                            @Override
                            public void gotResult(int i, String s) {
                                if (i == 0) {
                                    ToastUtils.show(loginBean.getMsg());
                                    // Unlike password login, which passes a fixed 0, this passes
                                    // the user info's getCodeLoginNewUser value to onSuccess.
                                    if (getView() != null) getView().onSuccess(loginBean.getData().getUserinfo().getCodeLoginNewUser());
                                } else {
                                    ToastUtils.show(s);
                                    if (getView() != null) getView().onError(new Exception(s));
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 获取手机验证码
     */
    public void getCode(String mobile) {
        // The value 6 is passed to sendCode as is. The reply's message is only toasted, and the
        // view gets no callback.
        model.sendCode(mobile, 6).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean baseBean) {
                String msg = baseBean.getMsg();
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Local login data is cleared by LoginUtils.logout only inside next, once the server has
        // replied. The view then gets onSuccess(null).
        model.logout().subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean baseBean) {
                LoginUtils.logout();
                String msg = baseBean.getMsg();
                if (getView() != null) getView().onSuccess(null);
                ToastUtils.show(msg);
            }
        });
    }


    /**校验第三方账号是否已绑定，已绑定则直接登录*/
    public void checkAccount(String openId, int bindType) {
        model.checkAccount(openId, bindType).subscribe(new BaseTokenObserver<LoginBean>(getView()) {
            @Override
            public void next(LoginBean bean) {
                // loginType 2 is stored before the bind status is read, so it is written for bound
                // and unbound accounts alike.
                SpUtils.getInstance().put("loginType", 2);
                // Any status other than 2 takes the else branch, which toasts the message and
                // sends onSuccess(-1). Callers must therefore tell -1 apart from the 0 sent after
                // a bound login completes.
                if (bean.getData().getBindStatus() == 2) {//已绑定
                    if (getView() != null) {
                        // Here the login data and bindType are saved only while a view exists. The
                        // phone paths instead call LoginUtils.login before checking the view.
                        LoginUtils.login(bean);
                        SpUtils.getInstance().put("bindType", bindType);
                        //登录极光IM,判断是否有家庭组
                        String groupsId = bean.getData().getFamilyGroup().getGroupsId();
                        // The same family-group split is used: an empty groupsId or "0" ends in
                        // nullFamily after the IM login.
                        if (TextUtils.isEmpty(groupsId) || "0".equals(groupsId)) {
                            //登录极光IM
                            JMessageUtils.login(bean.getData().getJiguang().getUsername(), bean.getData().getJiguang().getPassword(), new BasicCallback() {
                                @Override
                                public void gotResult(int i, String s) {
                                    if (i == 0) {
                                        if (getView() != null) getView().nullFamily();
                                    } else {
                                        ToastUtils.show(s);
                                        if (getView() != null) getView().onError(new Exception(s));
                                    }
                                    LogUtils.e("无家庭组时，极光登录结果： " + i + "  " + s);
                                }
                            });
                        } else {
                            //登录极光IM
                            JMessageUtils.login(bean.getData().getJiguang().getUsername(), bean.getData().getJiguang().getPassword(), new BasicCallback() {
                                @Override
                                public void gotResult(int i, String s) {
                                    if (i == 0) {
                                        // Unlike phonePwdLogin, no server message is toasted when
                                        // the IM login succeeds here.
                                        if (getView() != null) getView().onSuccess(0);
                                    } else {
                                        ToastUtils.show(s);
                                        if (getView() != null) getView().onError(new Exception(s));
                                    }
                                }
                            });
                        }
                    }
                } else {
                    ToastUtils.show(bean.getMsg());
                    if (getView() != null) {
                        getView().onSuccess(-1);//未绑定
                    }
                }
            }
        });
    }

    /**
     * 修改密码逻辑
     *
     * @param mobile      手机号码
     * @param oldPassword 原始密码
     * @param newPassword 新密码
     * @param checkPw     二次确认密码
     */
    public void modifyPwd(String mobile, String oldPassword, String newPassword, String checkPw) {
        // The old, new and confirmation passwords are all encrypted with one AesUtils instance,
        // and its single IV is sent alongside all three ciphertexts.
        AesUtils aesUtils = AesUtils.getInstance();
        String encryptOldPwd = aesUtils.encrypt(oldPassword);
        String encryptNewPwd = aesUtils.encrypt(newPassword);
        String encryptCheckPwd = aesUtils.encrypt(checkPw);
        model.modifyPwd(mobile, encryptOldPwd, encryptNewPwd, encryptCheckPwd, aesUtils.getAesIv()).subscribe(new BaseTokenObserver<ModifyPwdBean>(getView()) {
            @Override
            public void next(ModifyPwdBean modifyPwdBean) {
                ToastUtils.show(modifyPwdBean.getMsg());
                // The server message is toasted, and the view receives 0, the same value a
                // successful family-group login sends.
                if (getView() != null) getView().onSuccess(0);
            }
        });
    }
}
