/*
 * Declares the Retrofit endpoints for medical and education experts. They cover listing and
 * filtering experts, collecting them, loading details, placing an order, getting WeChat or Alipay
 * payment data, and adding or reading comments. Each method returns an RxJava Observable of the
 * parsed response bean. Methods that use only @Query send their values in the URL of a bodiless
 * POST, while the @FormUrlEncoded ones put their values in the request body.
 */
package com.ralratro.app.growthpie.http;

import com.ralratro.app.growthpie.bean.AliPayBean;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.CollectBean;
import com.ralratro.app.growthpie.bean.DoctorDetailsBean;
import com.ralratro.app.growthpie.bean.EducationExpertAgeBean;
import com.ralratro.app.growthpie.bean.EducationExpertBean;
import com.ralratro.app.growthpie.bean.EducationExpertDetailsBean;
import com.ralratro.app.growthpie.bean.ExpertCommentBean;
import com.ralratro.app.growthpie.bean.MedicalDepartmentBean;
import com.ralratro.app.growthpie.bean.MedicalExpertBean;
import com.ralratro.app.growthpie.bean.WxPayBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IExpert {
    @POST("api/medical/department")
    Observable<MedicalDepartmentBean> getMedicalExpertDepartment();

    @POST("api/medical/symptom")
    Observable<EducationExpertAgeBean> getEducationExpertAge(@Query("mType") String mType);

    /**
     * Retrofit leaves a null query value out of the URL, so a null department or order filter is
     * simply not sent, while the primitive symptomId always is. The argument named age goes out
     * under the order key and the one named search under mType.
     */
    @POST("api/medical/index")
    Observable<MedicalExpertBean> getMedicalExpertList(@Query("departmentId") Integer department
            , @Query("order") Integer age, @Query("mType") String search, @Query("symptomId") int symptomId);

    @POST("api/education/index")
    Observable<EducationExpertBean> getEducationExpert(@Query("age_id") Integer age, @Query("order") Integer search);

    @POST("api/medical/collectionList")
    Observable<MedicalExpertBean> getMedicalCollectList(@Query("page") int page);

    @POST("api/medical/addCollection")
    Observable<BaseBean<CollectBean>> addCollection(@Query("mId") int mid);

    @POST("api/medical/detail")
    Observable<DoctorDetailsBean> getDoctorDetails(@Query("school_type") int schoolType
            , @Query("student_id") int studentId, @Query("mid") int mid);

    /**
     * The leading slash resolves this path from the host root instead of under the base URL's
     * path, unlike the relative path of getDoctorDetails.
     */
    @POST("/api/education/detail")
    Observable<EducationExpertDetailsBean> getEducationExpertDetails(@Query("school_type") int schoolType
            , @Query("student_id") int studentId, @Query("eid") int eid);

    /**
     * The url argument fills the path segment, so one declaration serves several order endpoints:
     * "medical" gives api/medical/order. Every other value, including the free-text question and
     * describe, travels as a URL-encoded query parameter.
     */
    @POST("api/{url}/order")
    Observable<BaseBean<BaseBean.DataBean>> order(@Path("url") String url
            , @Query("createOrderType") String createOrderType
            , @Query("school_type") int schoolType
            , @Query("student_id") int studentId
            , @Query("appoint_id") int appoint_id
            , @Query("id") int id
            , @Query("total_price") double total_price, @Query("total_num") int total_num
            , @Query("question") String question, @Query("describe") String describe
            , @Query("summaryId") int summaryId);

    /**
     * Unlike the Alipay call, these values go in a form body, and money is a String sent exactly
     * as the caller formats it.
     */
    @FormUrlEncoded
    @POST("api/wxpay/weChat")
    Observable<WxPayBean> getWxPayInfo(@Field("order_sn") String order_sn, @Field("money") String money
            , @Field("orderSignType") String orderSignType);

    @POST("api/pay/alipay_dopay")
    Observable<AliPayBean> getAliPayOrderInfo(@Query("access_token") String access_token
            , @Query("schoolType") int schoolType, @Query("money") double money
            , @Query("order_sn") String order_sn, @Query("orderSignType") String orderSignType);

    @FormUrlEncoded
    @POST("/api/comment/add")
    Observable<BaseBean> addComment(@Field("orderId") String orderId, @Field("schoolType") int schoolType
            , @Field("studentId") int studentId, @Field("content") String content, @Field("orderType") String orderType
            , @Field("mid") int mid, @Field("satisfiedStar") int satisfiedStar, @Field("qualityStar") int qualityStar
            , @Field("attitudeStar") int attitudeStar, @Field("recoveryStar") int recoveryStar);

    @FormUrlEncoded
    @POST("api/comment/index")
    Observable<ExpertCommentBean> getExpertComment(@Field("page") int page, @Field("mid") int mid);
}
