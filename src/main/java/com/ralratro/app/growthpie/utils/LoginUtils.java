/*
 * Saves and clears the signed-in session held in SpUtils. login copies the user info, IM account
 * and family group objects from a LoginBean, plus phone, name, both token fields and the IM
 * credentials, with the password encrypted by AesUtils. logout revokes the third-party grant when
 * the stored login went through QQ or WeChat, resets the home screen's selected school type and
 * student in Constants and in storage, clears the tokens and login flag, deletes the push alias
 * and logs out of IM.
 */
package com.ralratro.app.growthpie.utils;

import android.app.Activity;

import cn.jpush.android.api.JPushInterface;

import com.ralratro.app.common.App;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.growthpie.bean.LoginBean;
import com.ralratro.app.growthpie.keys.Constants;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 登录信息工具类
 */
public final class LoginUtils {


    public static void login(LoginBean loginBean) {
        // Each getter chain assumes getData, getUserinfo and getJiguang are non-null; a null one
        // throws NullPointerException and leaves the writes made before it in place.
        SpUtils.getInstance().putObject(loginBean.getData().getUserinfo());

        SpUtils.getInstance().putObject(loginBean.getData().getJiguang());

        SpUtils.getInstance().putObject(loginBean.getData().getFamilyGroup());

        SpUtils.getInstance().put("PHONE", loginBean.getData().getUserinfo().getParentphone());
        SpUtils.getInstance().put("USERNAME", loginBean.getData().getUserinfo().getParentname());
        SpUtils.getInstance().put("access_token", loginBean.getData().getAccess_token());
        SpUtils.getInstance().put("token_type", loginBean.getData().getToken_type());

        SpUtils.getInstance().put("SELFIMACCOUNT", loginBean.getData().getJiguang().getUsername());//用户极光账号
        // Only the encrypted form is stored, so code reading SELFIMPASSWORD must decrypt it with
        // AesUtils.
        SpUtils.getInstance().put("SELFIMPASSWORD", AesUtils.getInstance().encrypt(loginBean.getData().getJiguang().getPassword()));//用户极光密码
    }


    public static void logout() {
        // Defaults are loginType 1 and bindType -1 when nothing was stored, which skips
        // revocation.
        int loginType = SpUtils.getInstance().get("loginType", 1);
        int bindType = SpUtils.getInstance().get("bindType", -1);
        // Only loginType 2 with a stored bindType reaches revocation; bindType 1 maps to QQ, 2 to
        // WeChat, and any other value builds the listener but revokes nothing.
        if (loginType == 2 && bindType != -1) {
            // The callbacks only log; logout does not wait for them and goes on to clear local
            // state at once.
            UMAuthListener listener = new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA shareMedia) {

                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    LogUtils.e("撤销授权成功");
                }

                @Override
                public void onError(SHARE_MEDIA shareMedia, int i, Throwable throwable) {
                    LogUtils.e("撤销授权失败 ： " + throwable);
                }

                @Override
                public void onCancel(SHARE_MEDIA shareMedia, int i) {

                }
            };

            // The current top activity is the one handed to deleteOauth.
            Activity aty = App.getInstance().getTopActivity();
            UMShareAPI umShareApi = App.getInstance().getUMShareApi();
            if (bindType == 1) {
                //第三方平台删除授权
                umShareApi.deleteOauth(aty, SHARE_MEDIA.QQ, listener);
            } else if (bindType == 2) {
                //第三方平台删除授权
                umShareApi.deleteOauth(aty, SHARE_MEDIA.WEIXIN, listener);
            }
        }


        // These values match the defaults written below for selectedSchoolType (3) and
        // selectedStuId (-1), keeping memory and storage in step.
        Constants.SCHOOLTYPE = 3;//重置首页选择的学校类型
        Constants.STUID = -1;//重置首页选择的STUID

        SpUtils.getInstance().putLoginStatus(false);
        // Tokens are overwritten with empty strings rather than removed.
        SpUtils.getInstance().put("token_type", "");
        SpUtils.getInstance().put("access_token", "");
        SpUtils.getInstance().put("selectedStuId", -1);
        SpUtils.getInstance().put("selectedSchoolType", 3);
        SpUtils.getInstance().put("selectedChildIndex", -1);
        // Writing -1 means a second logout finds no binding and skips revocation.
        SpUtils.getInstance().put("bindType", -1);


        //删除极光推送别名
        JPushInterface.deleteAlias(App.getInstance().getTopActivity().getApplicationContext(), 256);


        //极光聊天退出
        JMessageUtils.logout();
    }

}
