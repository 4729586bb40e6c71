/*
 * Wraps the account calls of ILogin: password login, account check, account submission,
 * registration, password reset and change, logout, and role binding. Each method gets an ILogin
 * implementation from the shared HttpRequest instance and forwards its arguments unchanged. It
 * returns an Observable that runs on the io scheduler and emits on the Android main thread. The
 * class declares no fields, so nothing carries over between calls.
 */
package com.ralratro.app.growthpie.ui.home.model;

import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.LoginBean;
import com.ralratro.app.growthpie.bean.ModifyPwdBean;
import com.ralratro.app.growthpie.http.ILogin;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginModel extends CommonModel {

    public Observable<LoginBean> phonePwdLogin(String account, String password, String user_type, String avatar) {
        // Sends account, password, user_type and avatar in that order. user_type is a String here,
        // while checkAccount and submitAccount take an int type.
        return HttpRequest.getInstance()
                .create(ILogin.class)
                .phonePwdLogin(account, password, user_type, avatar)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //退出登录
    public Observable<BaseBean> logout() {
        // Sends no arguments of its own. The raw BaseBean reply is delivered on the main thread.
        return HttpRequest.getInstance()
                .create(ILogin.class)
                .logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //校验该账号在系统是否存在
    public Observable<LoginBean> checkAccount(String account, int type) {
        // The account and int type are forwarded. The reply is a LoginBean, the same type the
        // login and registration calls return, so one handler can read all of them.
        return HttpRequest.getInstance()
                .create(ILogin.class)
                .checkAccount(account, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //登录
    public Observable<LoginBean> submitAccount(String account, int type, String code, String password, String avatar) {
        // Forwards account, type, code, password and avatar in that order. None is checked or
        // changed here, so empty or null values reach ILogin as given.
        return HttpRequest.getInstance()
                .create(ILogin.class)
                .submitAccount(account, type, code, password, avatar)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //注册
    public Observable<LoginBean> regist(String account, String password, String verifyCode, String user_type) {
        // verifyCode goes third, after password, matching the order of this method's own
        // parameters.
        return HttpRequest.getInstance()
                .create(ILogin.class)
                .regist(account, password, verifyCode, user_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //忘记密码
    public Observable<ModifyPwdBean> forgetPwd(String account, String password, String code,String user_type) {
        // Has the same shape as regist but returns ModifyPwdBean. code and user_type are forwarded
        // in the order received.
        return HttpRequest.getInstance()
                .create(ILogin.class)
                .forgetPwd(account, password, code,user_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Forwards password, verify, affirm, user_type and avatar to ILogin.modifyPwd in that order.
     * It returns ModifyPwdBean, like forgetPwd.
     */
    public Observable<ModifyPwdBean> modifyPwd(String password, String verify, String affirm, String user_type, String avatar) {
        return HttpRequest.getInstance()
                .create(ILogin.class)
                .modifyPwd(password, verify, affirm, user_type, avatar)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 绑定设置角色 family_name   角色名称
     * family_relation  亲属关系名称
     */
    public Observable<BaseBean<LoginBean.DataBean.FamilyGroupBean>> setRole(int roleId, Integer age, String familyName, String familyAvatar, String familyRelation,String phone, String familyNickName) {
        // age is a boxed Integer and is forwarded as given, so a null passes through. The reply is
        // a BaseBean wrapping the FamilyGroupBean nested in LoginBean.
        return HttpRequest.getInstance()
                .create(ILogin.class)
                .setRole(roleId, age, familyName, familyAvatar, familyRelation, phone, familyNickName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
