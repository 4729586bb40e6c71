/*
 * Declares three Retrofit POST calls, each returning an RxJava Observable of the parsed response
 * bean.
 */
package com.ralratro.app.growthpie.http;

import com.ralratro.app.growthpie.bean.BabyListBean;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.SubmitMilestoneBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ICommon {

    /********* 全局通用 *********/

    //获取宝宝列表
    @POST("api/baby/babyList")
    Observable<BabyListBean> getBabyList();

    //是否做完里程碑
    @FormUrlEncoded
    @POST("api/answer/isDoMilepost")
    Observable<SubmitMilestoneBean> isDoneMilestone(@Field("studentId") int studentId,
                                                    @Field("schoolType") int schoolType,
                                                    @Field("questionsType") int questionsType);

    //发送短信
    @FormUrlEncoded
    @POST("api/sendSms/send")
    Observable<BaseBean<String>> sendCode(@Field("phone") String phone, @Field("smsType") int smsType);

}
