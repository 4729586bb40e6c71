/*
 * Declares the Retrofit endpoints for accounts: phone and password login, registration, password
 * reset and change, and account lookup and binding by openId. It also covers setting the user's
 * family role and logging out. Every call except logout is form-encoded, so its fields go in the
 * POST body. The login, register, reset and change calls also send an iv field. Each call yields
 * an Observable of the response bean.
 */
package com.ralratro.app.growthpie.http;

import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.LoginBean;
import com.ralratro.app.growthpie.bean.ModifyPwdBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ILogin {
    @FormUrlEncoded
    @POST("api/auth/login")
    Observable<LoginBean> phonePwdLogin(@Field("phone") String phone, @Field("password") String pwd,
                                        @Field("code") String code, @Field("iv") String iv);

    @FormUrlEncoded
    @POST("api/auth/parentRegister")
    Observable<LoginBean> regist(@Field("phone")String phone, @Field("code")String code,
                                 @Field("password")String pwd, @Field("iv") String iv);

    @FormUrlEncoded
    @POST("api/member/forget")
    Observable<ModifyPwdBean> forgetPwd(@Field("phone")String username, @Field("newpassword")String pwd
            , @Field("code")String code, @Field("iv") String iv);

    @FormUrlEncoded
    @POST("api/ucenter/setpwd")
    Observable<ModifyPwdBean> modifyPwd(@Field("access_token")String access_token, @Field("oldpwd")String oldpwd
            , @Field("newpwd")String newpwd, @Field("newpwd_t")String newpwd_t, @Field("iv") String iv);

    @FormUrlEncoded
    @POST("api/auth/checkAccount")
    Observable<LoginBean> checkAccount(@Field("openId") String openId, @Field("bindType") int bindType);

    @FormUrlEncoded
    @POST("api/auth/submitAccount")
    Observable<LoginBean> submitAccount(@Field("phone") String phone, @Field("bindType") int bindType
            , @Field("code") String code, @Field("openId") String openId, @Field("bindName") String bindName);
    /**
     * roleRelation is a boxed Integer, and Retrofit drops a form field whose value is null, so it
     * can be left out. The same holds for the String fields such as expectedDate or birthday.
     */
    @FormUrlEncoded
    @POST("api/member/setRole")
    Observable<BaseBean<LoginBean.DataBean.FamilyGroupBean>> setRole(@Field("role")int role
            , @Field("roleRelation")Integer roleRelation
            , @Field("expectedDate")String expectedDate, @Field("custody")String custody
            , @Field("occupation")String occupation, @Field("familyName")String familyName
            , @Field("birthday") String birthday);
    /**
     * No parameters are sent, and the leading slash resolves this path from the host root rather
     * than under the base URL's path.
     */
    @POST("/api/auth/logout")
    Observable<BaseBean> logout();
}
