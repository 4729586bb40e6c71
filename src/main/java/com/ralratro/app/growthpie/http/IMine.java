/*
 * Declares the personal-centre endpoints. They cover order lists and actions (delete, cancel,
 * refund, buy again, evaluate), family group members and nanny assessments, contracts and courses,
 * and school activities with their comments. They also cover profile edits, invitations, common
 * questions, version checks and withdrawal records. Each method is a POST returning an Observable
 * of a response bean. Methods with fields are form-encoded, and the parameterless ones such as
 * getMyContract send no body. List calls take a page number, and several also send the student id
 * and school type as plain fields.
 */
package com.ralratro.app.growthpie.http;

import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.CashOutRecordBean;
import com.ralratro.app.growthpie.bean.CommonQuestionBean;
import com.ralratro.app.growthpie.bean.InviteFamilyMemberBean;
import com.ralratro.app.growthpie.bean.InviteFamilyMemberDetailsBean;
import com.ralratro.app.growthpie.bean.LoginBean;
import com.ralratro.app.growthpie.bean.MyClassBean;
import com.ralratro.app.growthpie.bean.MyClassDetailsBean;
import com.ralratro.app.growthpie.bean.MyContractBean;
import com.ralratro.app.growthpie.bean.MyContractDetailsBean;
import com.ralratro.app.growthpie.bean.NurseAssessmentDayBean;
import com.ralratro.app.growthpie.bean.NurseAssessmentMonthBean;
import com.ralratro.app.growthpie.bean.NurseAssessmentWeekBean;
import com.ralratro.app.growthpie.bean.PersonalInfoBean;
import com.ralratro.app.growthpie.bean.RecommendHistoryBean;
import com.ralratro.app.growthpie.bean.RecommendRewardBean;
import com.ralratro.app.growthpie.bean.RefundAftermarketBean;
import com.ralratro.app.growthpie.bean.SchoolActiveBean;
import com.ralratro.app.growthpie.bean.SchoolActiveCommentBean;
import com.ralratro.app.growthpie.bean.ShopOrderBean;
import com.ralratro.app.growthpie.bean.TestOrderBean;
import com.ralratro.app.growthpie.bean.TuWenOrderBean;
import com.ralratro.app.growthpie.bean.VersionInfoBean;
import com.ralratro.app.growthpie.bean.WxPayBean;
import com.ralratro.app.growthpie.bean.YuYueClassBean;
import com.ralratro.app.growthpie.bean.ZongJieBean;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMine {
    /**
     * orderSignType goes with orderSn here and in cancelOrder and refundOrder, so these order
     * actions send the order number together with that type value.
     */
    @POST("api/ucenter/orderDelete")
    @FormUrlEncoded
    Observable<BaseBean> deleteOrder(@Field("orderSn") String orderSn,@Field("orderSignType")int orderSignType);

    @POST("api/ucenter/mallApplyRefund")
    @FormUrlEncoded
    Observable<BaseBean> refundOrder(@Field("reasonType") int reasonType
            , @Field("contactsName") String contactsName
            , @Field("phone") String phone
            , @Field("orderSn") String orderSn,@Field("orderSignType")int orderSignType);

    /**
     * The images field name is sent exactly as written, next to the star rating and content for
     * the goods and order being evaluated.
     */
    @POST("api/ucenter/mallGoodsEvaluate")
    @FormUrlEncoded
    Observable<BaseBean> addGoodsEvaluate(@Field("goodsId") int goodsId
            ,@Field("modify_baby/images") String modify_baby_images, @Field("star") int star
            , @Field("content")String content, @Field("orderSn") String orderSn);

    /**
     * The reply carries its data as an ArrayList of Integer inside BaseBean.
     */
    @POST("api/ucenter/againBuy")
    @FormUrlEncoded
    Observable<BaseBean<ArrayList<Integer>>> buyAgain(@Field("orderSn")String orderSn);

    @POST("api/ucenter/orderCancel")
    @FormUrlEncoded
    Observable<BaseBean> cancelOrder(@Field("orderSn")String orderSn,@Field("orderSignType")int orderSignType);

    /**
     * The int named type and the page number form the request, the same pair used by
     * getRefundAftermarket and getSchoolActive.
     */
    @POST("api/ucenter/mallOrder")
    @FormUrlEncoded
    Observable<ShopOrderBean> getShopOrder(@Field("type") int type, @Field("page") int page);

    @POST("api/ucenter/feedback")
    @FormUrlEncoded
    Observable<BaseBean> feedback(@Field("content") String content);

    /**
     * orderStatus selects which helper orders are listed, one page at a time.
     */
    @POST("api/ucenter/helperOrderList")
    @FormUrlEncoded
    Observable<TestOrderBean> getTestOrder(@Field("orderStatus") int orderStatus, @Field("page") int page);

    @POST("api/ucenter/medicineOrderList")
    @FormUrlEncoded
    Observable<TuWenOrderBean> medicineOrderList(@Field("schoolType") int schoolType
            , @Field("studentId") int studentId, @Field("page") int page);

    @POST("api/guidance/opinion")
    @FormUrlEncoded
    Observable<ZongJieBean> getOpinion(@Field("orderId") String orderId);

    @POST("api/ucenter/orderService")
    @FormUrlEncoded
    Observable<RefundAftermarketBean> getRefundAftermarket(@Field("type") int type, @Field("page") int page);

    @POST("api/friends/familyGroupList")
    @FormUrlEncoded
    Observable<InviteFamilyMemberBean> getInviteFamilyMember(@Field("groupId")String groupId);

    @FormUrlEncoded
    @POST("api/friends/familyMemberInfo")
    Observable<InviteFamilyMemberDetailsBean> getInviteFamilyMemberDetails(@Field("groupId")String groupId
            , @Field("memberId")String memberId);
    /**
     * isManage and occupation are boxed Integers, so passing null omits those fields, whereas the
     * primitives role and roleRelation are always sent. The call resembles ILogin.setRole, with
     * isManage and groupId added.
     */
    @FormUrlEncoded
    @POST("api/friends/familyMemberUpdate")
    Observable<BaseBean<LoginBean.DataBean.FamilyGroupBean>> modifyFamilyMember(
            @Field("isManage")Integer isManage, @Field("groupId")String groupId
            ,@Field("role")int role, @Field("roleRelation")int roleRelation
            ,@Field("expectedDate")String expectedDate, @Field("custody")String custody
            ,@Field("occupation")Integer occupation, @Field("familyName")String familyName
            ,@Field("birthday")String birthday);

    /**
     * Takes no input and is not form-encoded, so the POST has no body.
     */
    @POST("api/ucenter/contractList")
    Observable<MyContractBean> getMyContract();

    @FormUrlEncoded
    @POST("api/ucenter/contractDetail")
    Observable<MyContractDetailsBean> getMyContractDetails(@Field("contractId")int contractId);

    @POST("api/ucenter/schoolActivity")
    @FormUrlEncoded
    Observable<SchoolActiveBean> getSchoolActive(@Field("type") int type, @Field("page") int page);

    @FormUrlEncoded
    @POST("api/identity/authentication")
    Observable<BaseBean> realNameAuth(@Field("realName") String realName, @Field("identityCard") String identityCard);

    @POST("api/ucenter/activityEvaluateAdd")
    @FormUrlEncoded
    Observable<BaseBean> activityEvaluateAdd(@Field("schoolType") int schoolType
            , @Field("studentId") int studentId, @Field("activityId") int activityId, @Field("content") String content);

    @FormUrlEncoded
    @POST("api/ucenter/activityEvaluateList")
    Observable<SchoolActiveCommentBean> getActivityEvaluateList(@Field("schoolType") int schoolType
            , @Field("studentId") int studentId, @Field("activityId") int activityId, @Field("page") int page);

    /**
     * The same endpoint is declared three times with different response beans, and Retrofit parses
     * the JSON into the bean of whichever method is called. The type field is sent as given, so a
     * type whose reply has another shape will not fit the chosen bean.
     */
    @POST("api/friends/nannyExamine")
    @FormUrlEncoded
    Observable<NurseAssessmentDayBean> getNannyExamineDay(@Field("type")int type, @Field("memberId")String id);
    @POST("api/friends/nannyExamine")
    @FormUrlEncoded
    Observable<NurseAssessmentWeekBean> getNannyExamineWeek(@Field("type")int type, @Field("memberId")String id);
    @POST("api/friends/nannyExamine")
    @FormUrlEncoded
    Observable<NurseAssessmentMonthBean> getNannyExamineMonth(@Field("type")int type, @Field("memberId")String id);
    @POST("api/ucenter/subscribeActivity")
    @FormUrlEncoded
    Observable<BaseBean> enrollActive(@Field("activityId") int activityId);
    /*
     *获取个人中心数据
     */
    @POST("api/ucenter/index")
    @FormUrlEncoded
    Observable<PersonalInfoBean> getPersonalInfo(@Field("school_type") int school_type, @Field("student_id") int student_id);

    /**
     * Sends only an avatar id, no image data.
     */
    @POST("api/ucenter/setAvator")
    @FormUrlEncoded
    Observable<BaseBean> modifyAvatar(@Field("avatorId") int avatorId);

    /**
     * modifyName and modifySex pass the access token as a form field and get an IdBean back inside
     * BaseBean.
     */
    @POST("api/ucenter/setname")
    @FormUrlEncoded
    Observable<BaseBean<BaseBean.IdBean>> modifyName(@Field("access_token") String access_token, @Field("nickname") String nickname);

    @POST("api/ucenter/setsex")
    @FormUrlEncoded
    Observable<BaseBean<BaseBean.IdBean>> modifySex(@Field("access_token") String access_token, @Field("sex") int sex);

    @POST("api/ucenter/birthday")
    @FormUrlEncoded
    Observable<BaseBean> modifyBirthday(@Field("birthday") String birthday);

    /**
     * province, city and county are numeric ids, as in ILuckyDraw.modifyAddress.
     */
    @POST("api/ucenter/address")
    @FormUrlEncoded
    Observable<BaseBean> modifyAddress(@Field("province") int province, @Field("city") int city, @Field("county") int county);

    @POST("api/ucenter/inviteList")
    @FormUrlEncoded
    Observable<RecommendHistoryBean> getRecommendHistory(@Field("type") int type);

    @POST("api/ucenter/inviteInfo")
    Observable<RecommendRewardBean> getRecommendRewardCode();

    @POST("api/ucenter/commonProblemIndex")
    Observable<CommonQuestionBean> getCommonQuestion();

    /**
     * The int parameter named type is sent under the clientType key.
     */
    @POST("api/version/info")
    @FormUrlEncoded
    Observable<VersionInfoBean> getVersionInfo(@Field("clientType") int type, @Field("versionNumber") String versionNumber);

    @POST("api/ucenter/withdrawalDetails")
    Observable<CashOutRecordBean> getCashOutRecord();
    /**
     * Lists course bookings for one student, one page at a time.
     */
    @POST("api/ucenter/courseSubscribeList")
    @FormUrlEncoded
    Observable<YuYueClassBean> getClassList(@Field("studentId") int studentId, @Field("page") int page);
    /**
     * exchangeCount is a boxed Long, so null leaves it out of the form. The reply is parsed as a
     * WxPayBean.
     */
    @FormUrlEncoded
    @POST("api/pay/createOrder")
    Observable<WxPayBean> getMyClassPaySign(@Field("contractId")int id
            , @Field("orderPayType") int type,@Field("exchangeCount")Long count);
    @FormUrlEncoded
    @POST("api/ucenter/courseDetail")
    Observable<MyClassDetailsBean> getMyClassDetails(@Field("contractId")int id);
    /**
     * The int named type is sent as orderType, with page for paging.
     */
    @FormUrlEncoded
    @POST("api/ucenter/courseList")
    Observable<MyClassBean> getMyClass(@Field("orderType")int type,@Field("page") int page);
}
