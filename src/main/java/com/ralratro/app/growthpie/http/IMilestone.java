/*
 * Declares the milestone questionnaire endpoints. They load the milestone list, its title, past
 * results, details by summaryId and monthly targets, and they save answers. Most calls identify
 * the child by studentId and schoolType and pick the questionnaire with questionsType, all sent as
 * form fields. submitMilepost is the only multipart request.
 */
package com.ralratro.app.growthpie.http;

import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.MilestoneBean;
import com.ralratro.app.growthpie.bean.MilestoneDetailsBean;
import com.ralratro.app.growthpie.bean.MilestoneOtherDetailsBean;
import com.ralratro.app.growthpie.bean.MilestonePreviouslyBean;
import com.ralratro.app.growthpie.bean.SubmitMilestoneBean;
import com.ralratro.app.growthpie.bean.TipMovementBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface IMilestone {
    @POST("api/answer/milepostDetail")
    @FormUrlEncoded
    Observable<MilestoneDetailsBean> getMilestoneDetails(@Field("summaryId") int summaryId);

    @POST("api/answer/otherDetail")
    @FormUrlEncoded
    Observable<MilestoneOtherDetailsBean> getMilestoneOtherDetails(@Field("summaryId")int summaryId);

    @POST("api/answer/pastTimesMilepost")
    @FormUrlEncoded
    Observable<MilestonePreviouslyBean> getMilestonePreviously(@Field("studentId") int studentId
            , @Field("schoolType") int schoolType, @Field("questionsType") int questionsType);

    /**
     * Each RequestBody part is sent as the caller built it, so its content type and encoding come
     * from there. questionsType is a plain int, so Retrofit converts it through its registered
     * converter instead of sending it as a ready-made body.
     */
    @POST("api/answer/saveMilepost")
    @Multipart
    Observable<SubmitMilestoneBean> submitMilepost(@Part("studentId") RequestBody studentId
            , @Part("schoolType") RequestBody schoolType
            , @Part("notes") RequestBody notes
            , @Part("question") RequestBody question
            , @Part("studentAgeMonth") RequestBody studentAgeMonth
            , @Part("questionsType") int questionsType);

    /**
     * Takes the same three fields and returns the same bean type as getMilestonePreviously,
     * differing only in the endpoint.
     */
    @POST("api/answer/getMilepostTitle")
    @FormUrlEncoded
    Observable<MilestonePreviouslyBean> getMilestoneDetailsTitle(@Field("studentId") int studentId
            , @Field("schoolType") int schoolType, @Field("questionsType") int questionsType);

    @POST("api/answer/milepostTarget")
    @FormUrlEncoded
    Observable<TipMovementBean> getTipMovementMonth(@Field("studentId") int studentId
            , @Field("schoolType") int schoolType);

    /**
     * Returns the detail for one month wrapped in BaseBean, as the same DetailBean type nested
     * inside TipMovementBean.
     */
    @POST("api/answer/milepostMonthTarget")
    @FormUrlEncoded
    Observable<BaseBean<TipMovementBean.DataBean.DetailBean>> getTipMovementWithMonth(@Field("monthId") int monthId);

    @POST("api/answer/index")
    @FormUrlEncoded
    Observable<MilestoneBean> getMilestone(@Field("schoolType") int schoolType
            , @Field("studentId") int studentId, @Field("questionsType") int questionsType);
}
