/*
 * Declares Retrofit calls for the medicinal and uncomfortable record endpoints, each sent as an
 * HTTP POST and returned as an RxJava Observable that emits the parsed response bean. Methods
 * marked @FormUrlEncoded send their @Field arguments as a form body; getUncomfortableSymptom has
 * no such annotation and posts without fields. The getDataList and getRecordDay queries of each
 * group take the same studentId, schoolType and date trio, so one set of values fetches both the
 * account bean and the List<String> result.
 */
package com.ralratro.app.growthpie.http;

import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.bean.UncomfortableAccountBean;
import com.ralratro.app.growthpie.bean.UncomfortableSymptomBean;
import com.ralratro.app.growthpie.bean.UseMedicineAccountBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IBabyRecord {
    /********* 健康 *********/
    //新增用药记录
    @FormUrlEncoded
    @POST("api/medicinal/addMedicinal")
    Observable<SignInSuccessBean> addMedicinal(@Field("id") Integer id, @Field("studentId") int studentId,
                                               @Field("schoolType") int schoolType, @Field("recordTime") String recordTime,
                                               @Field("medicinalName") String medicinalName, @Field("maxAmount") String maxAmount,
                                               @Field("minAmount") String minAmount, @Field("doseType") int doseType,
                                               @Field("describe") String describe, @Field("images") String images);

    //获取不适账簿记录
    @FormUrlEncoded
    @POST("api/uncomfortable/getDataList")
    Observable<UncomfortableAccountBean> getUncomfortableAccount(@Field("studentId") int studentId,
                                                                 @Field("schoolType") int schoolType,
                                                                 @Field("date") String date);

    //新增不适
    @FormUrlEncoded
    @POST("api/uncomfortable/addRecord")
    Observable<SignInSuccessBean> addUncomfortable(@Field("recordId") Integer recordId, @Field("studentId") int studentId,
                                          @Field("schoolType") int schoolType, @Field("recordTime") String recordTime,
                                          @Field("describe") String describe, @Field("images") String images,
                                          @Field("symptomId") String symptomId);

    //不适记录添加时间
    @FormUrlEncoded
    @POST("api/uncomfortable/getRecordDay")
    Observable<BaseBean<List<String>>> getUncomfortableOnWeek(@Field("studentId") int studentId,
                                                              @Field("schoolType") int schoolType,
                                                              @Field("date") String date);


    //获取不适症状
    @POST("api/uncomfortable/uncomfortableType")
    Observable<UncomfortableSymptomBean> getUncomfortableSymptom();

    //获取用药账簿记录
    @FormUrlEncoded
    @POST("api/medicinal/getDataList")
    Observable<UseMedicineAccountBean> getMedicinalAccountByDate(@Field("studentId") int studentId,
                                                                 @Field("schoolType") int schoolType,
                                                                 @Field("date") String date);

    //获取用药账簿出现记录
    @FormUrlEncoded
    @POST("api/medicinal/getRecordDay")
    Observable<BaseBean<List<String>>> getMedicinalOnWeek(@Field("studentId") int studentId,
                                                          @Field("schoolType") int schoolType,
                                                          @Field("date") String date);

    //删除用药记录
    @FormUrlEncoded
    @POST("api/medicinal/deleteRecord")
    Observable<BaseBean> deleteMedicine(@Field("id") int id);

}
