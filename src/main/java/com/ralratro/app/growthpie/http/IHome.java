/*
 * Declares the app's home-area HTTP calls as a Retrofit service interface. The features covered
 * include rankings, tasks, travel, friends, course booking, class circle, baby profiles, health
 * surveys, pets, teachers, sign-in, recipes, albums, props, videos, screening and life archives.
 * Each method pairs an HTTP verb and relative path with parameters sent as form fields, query
 * parameters, a path segment or a multipart part, and returns an RxJava Observable of a response
 * bean. The interface holds no state and imposes no call order. Sequencing between related calls,
 * such as listing items before acting on one, is left to callers.
 */
package com.ralratro.app.growthpie.http;

import com.ralratro.app.growthpie.bean.AddressBean;
import com.ralratro.app.growthpie.bean.AnimalFoodBean;
import com.ralratro.app.growthpie.bean.ApplyDetailBean;
import com.ralratro.app.growthpie.bean.ApplyListBean;
import com.ralratro.app.growthpie.bean.BabyActionRecordBean;
import com.ralratro.app.growthpie.bean.BabyAlbumBean;
import com.ralratro.app.growthpie.bean.BabyAlbumDetailsBean;
import com.ralratro.app.growthpie.bean.BabyTestHistoryListBean;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.BlindDrawBean;
import com.ralratro.app.growthpie.bean.BoxListBean;
import com.ralratro.app.growthpie.bean.BusinessElementsBean;
import com.ralratro.app.growthpie.bean.ClassArchivesBean;
import com.ralratro.app.growthpie.bean.ClassCircleBean;
import com.ralratro.app.growthpie.bean.ClassCircleLikedBean;
import com.ralratro.app.growthpie.bean.ClassOrderBean;
import com.ralratro.app.growthpie.bean.ClassScheduleCardBean;
import com.ralratro.app.growthpie.bean.CourseTypeBean;
import com.ralratro.app.growthpie.bean.DepletePhysicalBean;
import com.ralratro.app.growthpie.bean.DiseaseRecordBean;
import com.ralratro.app.growthpie.bean.EnergyBean;
import com.ralratro.app.growthpie.bean.EveryWeekRecipesBean;
import com.ralratro.app.growthpie.bean.ExchangePropBean;
import com.ralratro.app.growthpie.bean.FamilyAdviserGroupBean;
import com.ralratro.app.growthpie.bean.FamilyAdviserTeamDredgeBean;
import com.ralratro.app.growthpie.bean.FamilyAdviserTeamMemberBean;
import com.ralratro.app.growthpie.bean.FamilyAssessmentBean;
import com.ralratro.app.growthpie.bean.FeedPetBean;
import com.ralratro.app.growthpie.bean.FragmentListBean;
import com.ralratro.app.growthpie.bean.FriendPropBean;
import com.ralratro.app.growthpie.bean.FriendsBean;
import com.ralratro.app.growthpie.bean.GroupBean;
import com.ralratro.app.growthpie.bean.HealthyBean;
import com.ralratro.app.growthpie.bean.HelperStudentInfoListBean;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.bean.HomeTaskBean;
import com.ralratro.app.growthpie.bean.InteractionBean;
import com.ralratro.app.growthpie.bean.InteractionTypeBean;
import com.ralratro.app.growthpie.bean.InviteListBean;
import com.ralratro.app.growthpie.bean.MainReceiveBean;
import com.ralratro.app.growthpie.bean.MaybeKnowPeopleBean;
import com.ralratro.app.growthpie.bean.MeasureBean;
import com.ralratro.app.growthpie.bean.MedicalArticleDetailsBean;
import com.ralratro.app.growthpie.bean.MedicalBean;
import com.ralratro.app.growthpie.bean.MedicalListBean;
import com.ralratro.app.growthpie.bean.MessageListBean;
import com.ralratro.app.growthpie.bean.MessageNumBean;
import com.ralratro.app.growthpie.bean.ModifyPwdBean;
import com.ralratro.app.growthpie.bean.MyPracticeBean;
import com.ralratro.app.growthpie.bean.MyPropBean;
import com.ralratro.app.growthpie.bean.MyStoreListBean;
import com.ralratro.app.growthpie.bean.OpenDrawBean;
import com.ralratro.app.growthpie.bean.PkBean;
import com.ralratro.app.growthpie.bean.PracticeTaskBean;
import com.ralratro.app.growthpie.bean.PropBean;
import com.ralratro.app.growthpie.bean.PropHeChengBean;
import com.ralratro.app.growthpie.bean.PropInfoBean;
import com.ralratro.app.growthpie.bean.PropTrapBean;
import com.ralratro.app.growthpie.bean.QuestionTypeListBean;
import com.ralratro.app.growthpie.bean.RankListBean;
import com.ralratro.app.growthpie.bean.ReceiveTaskRewardBean;
import com.ralratro.app.growthpie.bean.RecordTravelBean;
import com.ralratro.app.growthpie.bean.RegistBean;
import com.ralratro.app.growthpie.bean.ScreenChildBean;
import com.ralratro.app.growthpie.bean.ScreenGuidelineBean;
import com.ralratro.app.growthpie.bean.ServiceLegalBean;
import com.ralratro.app.growthpie.bean.SignDateBean;
import com.ralratro.app.growthpie.bean.SignInBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.bean.SkillInfoBean;
import com.ralratro.app.growthpie.bean.SubscribeSetBean;
import com.ralratro.app.growthpie.bean.SurveySaveBean;
import com.ralratro.app.growthpie.bean.SymptomScreenBean;
import com.ralratro.app.growthpie.bean.SymptomScreenDetailsBean;
import com.ralratro.app.growthpie.bean.TaskBean;
import com.ralratro.app.growthpie.bean.TaskImageBean;
import com.ralratro.app.growthpie.bean.TeacherContactsBean;
import com.ralratro.app.growthpie.bean.TestHistoryDetailBean;
import com.ralratro.app.growthpie.bean.TestHistoryListBean;
import com.ralratro.app.growthpie.bean.TestMapListBean;
import com.ralratro.app.growthpie.bean.TravelCityBean;
import com.ralratro.app.growthpie.bean.TravelDestinationBean;
import com.ralratro.app.growthpie.bean.UnBoxListBean;
import com.ralratro.app.growthpie.bean.WxPayBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds an implementation of this interface, turning each call into an HTTP request
 * against its base URL. With the RxJava call adapter, the request runs when the returned
 * Observable is subscribed, not when the method is called. Methods marked FormUrlEncoded send
 * their Field arguments as an url-encoded body, and Retrofit rejects such a method if it has no
 * Field. Non-String arguments are sent as their string form, and Field or Query values that are
 * null are left out of the request.
 */
public interface IHome {
    //首页
    @POST("api/index/indexNew")
    Observable<HomeBean> getHomeData();

    //排行榜
    @POST("api/rankingList/countryRankingList")
    Observable<RankListBean> countryRankingList();

    /**
     * The method name and the endpoint name differ, so look for this call by its path. It shares
     * RankListBean with the other ranking calls, so one parser handles every ranking list.
     */
    @POST("api/rankingList/cultivationRankingList")
    Observable<RankListBean> getMyPracticeRankingList();

    /**
     * Takes no arguments and sends a POST with an empty body. This is the same request getRankList
     * produces when given "propPkList".
     */
    @POST("api/rankingList/propPkList")
    Observable<RankListBean> getPropPkList();

    /**
     * Another fixed ranking path. It is equivalent to getRankList("propDayRankingList").
     */
    @POST("api/rankingList/propDayRankingList")
    Observable<RankListBean> propDayRankingList();

    /**
     * Retrofit substitutes the argument into {path} and percent-encodes it, so it must be a single
     * path segment. For example, "countryRankingList" gives api/rankingList/countryRankingList,
     * the same request as countryRankingList(). A value containing "/" is encoded rather than
     * split into segments. Every path shares RankListBean, so a path returning a different shape
     * would not parse.
     */
    @POST("api/rankingList/{path}")
    Observable<RankListBean> getRankList(@Path("path") String path);

    //任务馆
    @POST("api/task/taskList")
    Observable<HomeTaskBean> getHomeTaskList();

    // 收下宝贝行动记录集合
    @FormUrlEncoded
    @POST("api/task/babyActionIndex")
    Observable<BabyActionRecordBean> getBabyActionRecordQuestion(@Field("schoolType") int schoolType, @Field("studentId") int studentId);

    // 提交宝贝行动记录
    @Multipart
    @POST("api/task/babyActionAnswerAdd")
    Observable<BaseBean> submitBabyActionRecord(@Part("data") RequestBody params);

    //历险
    @FormUrlEncoded
    @POST("api/task/mainTaskDepletePhysical")
    Observable<DepletePhysicalBean> getMainTaskDepletePhysical(@Field("type") int type, @Field("regionId") int regionId);

    //旅行
    @POST("api/travel/travelList")
    Observable<TravelCityBean> getTravelList();

    /**
     * Sends regionId as a form field. For example, regionId 3 produces the body regionId=3 for
     * api/travel/index.
     */
    @FormUrlEncoded
    @POST("api/travel/index")
    Observable<TravelDestinationBean> getTravelDestination(@Field("regionId") int regionId);

    /**
     * Posts the same single regionId field as getTravelDestination but to api/travel/record. The
     * reply is parsed as RecordTravelBean.
     */
    @FormUrlEncoded
    @POST("api/travel/record")
    Observable<RecordTravelBean> recordTravel(@Field("regionId") int regionId);

    /**
     * Lives under the task module path (api/task) rather than api/travel, though it is keyed by
     * the same regionId as the travel calls.
     */
    @FormUrlEncoded
    @POST("api/task/travelTaskList")
    Observable<TaskBean> getTravelTaskList(@Field("regionId") int regionId);

    /**
     * Sends three integer form fields, objectId, taskId and taskType. The reply is parsed as
     * RegistBean rather than BaseBean.
     */
    @FormUrlEncoded
    @POST("api/task/travelReceiveTask")
    Observable<RegistBean> travelReceiveTask(@Field("objectId") int objectId, @Field("taskId") int taskId, @Field("taskType") int taskType);

    /**
     * All task images travel in one String field, taskImages. Any joining or encoding of several
     * images into that string is done by the caller before this call.
     */
    @FormUrlEncoded
    @POST("api/task/travelCreateTask")
    Observable<BaseBean> travelCreateTask(@Field("objectId") int objectId, @Field("taskImages") String taskImages);

    //领取旅行宝箱
    @FormUrlEncoded
    @POST("api/task/travelBoxReceive")
    Observable<BoxListBean> getTravelBoxReceive(@Field("boxId") String boxId);

    /**
     * Takes no arguments and returns UnBoxListBean. Note that getTravelBoxReceive sends boxId as a
     * String, not an int.
     */
    @POST("api/travel/boxList")
    Observable<UnBoxListBean> getBoxList();

    //我的朋友
    @POST("api/friends/friendsList")
    Observable<FriendsBean> getFriends();

    /**
     * Looks up by friendId as an int form field. The reply is parsed as PropTrapBean.
     */
    @FormUrlEncoded
    @POST("api/friends/getMemberTrap")
    Observable<PropTrapBean> getMemberTrap(@Field("friendId") int friendId);

    /**
     * Sends friendId, goodsId and message as form fields. If message is null, Retrofit omits that
     * field from the body instead of sending an empty value.
     */
    @FormUrlEncoded
    @POST("api/friends/releaseProp")
    Observable<BaseBean> releaseProp(@Field("friendId") int friendId, @Field("goodsId") int goodsId, @Field("message") String message);

    /**
     * The method name does not match the path, which is friendInteractProp. The reply is
     * MyPropBean.
     */
    @POST("api/friends/friendInteractProp")
    Observable<MyPropBean> getMyProp();

    /**
     * Posts with no parameters to api/friends/getProp and parses the reply as FriendPropBean, a
     * different bean from getMyProp.
     */
    @POST("api/friends/getProp")
    Observable<FriendPropBean> getFriendProp();

    /**
     * The form key friendNameRemark matches the parameter name. A null remark is omitted from the
     * body.
     */
    @FormUrlEncoded
    @POST("api/friends/friendNameRemark")
    Observable<BaseBean> friendNameRemark(@Field("friendId") int friendId, @Field("friendNameRemark") String friendNameRemark);

    /**
     * Sends friendId together with an integer type. The server decides what type distinguishes, as
     * the interface gives it no meaning.
     */
    @FormUrlEncoded
    @POST("api/friends/delete")
    Observable<BaseBean> delete(@Field("friendId") int friendId, @Field("type") int type);

    /**
     * Takes no arguments, so Retrofit sends a POST with an empty body. The reply is only a
     * BaseBean.
     */
    @POST("api/friends/invite")
    Observable<BaseBean> inviteFriend();

    /**
     * Paged by a single page form field. The interface sets no lower bound, so the page numbering
     * base is whatever the server expects.
     */
    @FormUrlEncoded
    @POST("api/friends/friendApplyPage")
    Observable<InviteListBean> getInviteList(@Field("page") int page);

    /**
     * Sends only friendId. Matching this to an entry from getInviteList is the caller's job.
     */
    @FormUrlEncoded
    @POST("api/friends/agree")
    Observable<BaseBean> agree(@Field("friendId") int friendId);

    /**
     * A parameterless POST that returns MaybeKnowPeopleBean.
     */
    @POST("api/friends/probableFriendList")
    Observable<MaybeKnowPeopleBean> getMaybeKnowPeople();

    /**
     * Returns the same bean type as getMaybeKnowPeople, so the reply to an add request is parsed
     * with the suggestion-list shape.
     */
    @FormUrlEncoded
    @POST("api/friends/addFriends")
    Observable<MaybeKnowPeopleBean> addFriends(@Field("memberId") int memberId);

    //课程安排
    @FormUrlEncoded
    @POST("api/course/courseSubscribe")
    Observable<ClassScheduleCardBean> getClassScheduleCard(@Field("schoolId") int schoolId, @Field("studentId") int studentId, @Field("week") int week, @Field("schoolType") int schoolType, @Field("educationType") Integer educationType);

    /**
     * Here educationType is a primitive int and is always sent. In getClassScheduleCard it is a
     * boxed Integer that is dropped from the form when null.
     */
    @FormUrlEncoded
    @POST("api/course/addSubscribe")
    Observable<ClassOrderBean> addClassOrder(@Field("studentId") int studentId, @Field("tableId") int tableId, @Field("educationType") int educationType, @Field("schoolType") int schoolType);

    /**
     * Cancels by subscribeId plus schoolId, not by the studentId and tableId that addClassOrder
     * sends.
     */
    @FormUrlEncoded
    @POST("api/course/cancelSubscribe")
    Observable<BaseBean> cancelClassOrder(@Field("subscribeId") int subscribeId, @Field("schoolId") int schoolId);
    /*------------------------------------------------------------------------------------------*/
    // 同学圈
    @FormUrlEncoded
    @POST("api/circle/index")
    Observable<ClassCircleBean> getClassCircle(@Field("school_type") int schoolType, @Field("studentId") int studentId, @Field("topicId") Integer topicId, @Field("page") int page);

    // 帖子点赞
    @POST("api/circle/liked")
    Observable<ClassCircleLikedBean> addLiked(@Query("school_type") int schoolType, @Query("student_id") int studentId, @Query("topic_id") int topicId);

    // 帖子评论
    @POST("api/circle/comment")
    Observable<ModifyPwdBean> addComment(@Query("school_type") int schoolType, @Query("student_id") int studentId, @Query("topic_id") int topicId, @Query("content") String content);

    //开启宝箱
    @POST("api/luckDraw/boxLuckDraw")
    Observable<OpenDrawBean> boxLuckDraw();

    /**
     * Shares the api/luckDraw prefix with boxLuckDraw but only fetches a listing. It is parsed as
     * BlindDrawBean.
     */
    @POST("api/luckDraw/boxList")
    Observable<BlindDrawBean> getBlindBoxList();

    /**
     * Sends no fields, so the server identifies the user from the request context rather than an
     * argument.
     */
    @POST("api/luckDraw/address")
    Observable<AddressBean> getAddress();
    /*------------------------------------------------------------------------------------------*/
    //用户中心
    @FormUrlEncoded
    @POST("api/baby/studentAdd")
    Observable<BaseBean> addBaby(@Field("studentId") Integer studentId, @Field("schoolType") Integer schoolType, @Field("phone") String phone, @Field("sex") int sex, @Field("name") String name, @Field("province") int province, @Field("city") int city, @Field("county") int county, @Field("birthday") String birthday, @Field("avatorId") String avatorId, @Field("height") String height, @Field("weight") String weight, @Field("gestationWeek") String gestationWeek, @Field("gestationDay") String gestationDay);

    /**
     * Both arguments are primitive ints and always sent. In addBaby, studentId and schoolType are
     * boxed and are omitted from the form when null.
     */
    @FormUrlEncoded
    @POST("api/baby/deleteStudent")
    Observable<BaseBean> deleteBaby(@Field("studentId") int studentId, @Field("schoolType") int schoolType);

    // 服务协议
    @POST("api/ucenter/serviceLegal")
    Observable<ServiceLegalBean> getServiceLegal();

    // 我的练习
    @POST("api/ucenter/myCultivation")
    Observable<MyPracticeBean> getMyPracticeBean();

    // 我的练习任务
    @POST("api/task/cultivationTaskList")
    Observable<PracticeTaskBean> getMyPracticeTaskList();

    // 任务领取
    @FormUrlEncoded
    @POST("api/task/cultivationTaskReceive")
    Observable<SignInSuccessBean> getMyPracticeTaskReceive(@Field("taskId") int taskId);

    // 宝贝检测历史列表
    @FormUrlEncoded
    @POST("api/ucenter/daySurvey")
    Observable<TestHistoryListBean> getHistoryList(@Field("userId") int user_id, @Field("studentId") int student_id, @Field("schoolType") int schoolType, @Field("page") int page);

    // 宝贝检测历史详情
    @FormUrlEncoded
    @POST("api/ucenter/surveyDetail")
    Observable<TestHistoryDetailBean> getHistoryDetail(@Field("userId") int user_id, @Field("studentId") int student_id, @Field("schoolType") int schoolType, @Field("date") String day);

    //我的奖品
    @FormUrlEncoded
    @POST("api/member/storeList")
    Observable<MyStoreListBean> getStoreList(@Field("type") int type, @Field("page") int page);

    /**
     * The Java parameter is named type, but the form key is useStatus. For example, exchange(12,
     * 1) posts id=12&useStatus=1.
     */
    @FormUrlEncoded
    @POST("api/member/exchange")
    Observable<PropInfoBean> exchange(@Field("id") int id, @Field("useStatus") int type);
    /*------------------------------------------------------------------------------------------*/
    //留言板
    @FormUrlEncoded
    @POST("api/message/messageList")
    Observable<MessageListBean> getMessageList(@Field("type") int type, @Field("page") int page);

    /**
     * Posts with no parameters. The reply is MessageNumBean, separate from the paged
     * getMessageList.
     */
    @POST("api/message/index")
    Observable<MessageNumBean> getMessageNum();
    /*------------------------------------------------------------------------------------------*/
    //健康评估
    @FormUrlEncoded
    @POST("api/ucenter/getSurveyType")
    Observable<QuestionTypeListBean> getQuestionTypeList(@Field("userId") int userId, @Field("studentId") int studentId, @Field("schoolType") int schoolType);

    /**
     * Keyed by survey type, studentId and schoolType, unlike getQuestionTypeList, which also sends
     * userId.
     */
    @FormUrlEncoded
    @POST("api/ucenter/getSurvey")
    Observable<HealthyBean> getQuestionList(@Field("type") int type, @Field("studentId") int studentId, @Field("schoolType") int schoolType);

    /**
     * Sends the same three identifiers as getQuestionTypeList but returns TestMapListBean.
     */
    @FormUrlEncoded
    @POST("api/ucenter/resultTable")
    Observable<TestMapListBean> getResultTable(@Field("userId") int userId, @Field("studentId") int studentId, @Field("schoolType") int schoolType);

    /**
     * Both fields are plain Strings, so the caller passes already-serialised text. Retrofit
     * percent-encodes that text into the form body. Null for either omits that field.
     */
    @FormUrlEncoded
    @POST("api/ucenter/surveySave")
    Observable<SurveySaveBean> surveySave(@Field("basicInfo") String json, @Field("list") String list);

    // 评估列表
    @FormUrlEncoded
    @POST("api/referral/referralList")
    Observable<ApplyListBean> getReferralList(@Field("userId") int userId, @Field("studentId") int studentId, @Field("schoolType") int schoolType, @Field("page") int page);

    // 评估结果
    @FormUrlEncoded
    @POST("api/referral/detail")
    Observable<ApplyDetailBean> getApplyDetail(@Field("referralRecordId") int referralRecordId);
    /*------------------------------------------------------------------------------------------*/
    //爆宠物浆果
    @POST("api/index/userReceiveDogFood")
    Observable<AnimalFoodBean> getAnimalFood();

    //喂养宠物
    @FormUrlEncoded
    @POST("api/petFeeding/record")
    Observable<FeedPetBean> feedPet(@Field("quantity") int quantity);
    /*------------------------------------------------------------------------------------------*/

    //查看老师联系信息
    @FormUrlEncoded
    @POST("api/teacher/index")
    Observable<TeacherContactsBean> getTeacherContacts(@Field("schoolType") int schoolType, @Field("schoolId") int schoolId, @Field("studentId") int studentId, @Field("educationType") int educationType);

    /**
     * A parameterless POST that returns FamilyAdviserGroupBean.
     */
    @POST("api/teacher/familyGroup")
    Observable<FamilyAdviserGroupBean> getFamilyGroup();

    /**
     * Under the teacher path, with no parameters. The reply is FamilyAdviserTeamMemberBean.
     */
    @POST("api/teacher/medicalEducationList")
    Observable<FamilyAdviserTeamMemberBean> getMedicalEducationList();

    /**
     * Lives under api/ucenter although it returns a family-adviser bean, so the path and the
     * result group differ.
     */
    @POST("api/ucenter/memberService")
    Observable<FamilyAdviserTeamDredgeBean> getFamilyAdviserTeamDredge();

    /**
     * The price is a double sent by its string form. For example, 99.5 posts price=99.5 and 100
     * posts price=100.0. The reply is WxPayBean, like the video order calls.
     */
    @FormUrlEncoded
    @POST("api/pay/memberCreateOrder")
    Observable<WxPayBean> getFamilyAdviserTeamDredgePaySign(@Field("serviceType") int serviceType, @Field("serviceId") int serviceId, @Field("orderPayType") int orderPayType, @Field("price") double price);

    /**
     * nowtime is passed through as text, so its format is set by the caller. The schoolType
     * argument goes out under the snake-case key school_type.
     */
    @FormUrlEncoded
    @POST("api/signed/index")
    Observable<SignDateBean> getSignDateInfo(@Field("nowtime") String nowtime, @Field("id") int id, @Field("school_type") int schoolType);

    /**
     * A parameterless POST that returns SignInBean. Compare signIn, which posts a day and a date.
     */
    @POST("api/signed/integralSign")
    Observable<SignInBean> getSignIn();

    /**
     * Sends an integer day and a date String. Its reply, SignInSuccessBean, is the same type
     * getMyPracticeTaskReceive returns.
     */
    @FormUrlEncoded
    @POST("api/signed/userSign")
    Observable<SignInSuccessBean> signIn(@Field("day") int day, @Field("date") String date);

    /**
     * Uses the snake-case key school_type together with an integer week.
     */
    @FormUrlEncoded
    @POST("api/cookbook/cookbookList")
    Observable<EveryWeekRecipesBean> getEveryWeekRecipes(@Field("school_type") int schoolType, @Field("week") int week);

    /**
     * One of the few GET calls. Its arguments become query parameters, for example schoolType 1
     * and bookId 5 give api/cookbook/detail?school_type=1&book_id=5.
     */
    @GET("api/cookbook/detail")
    Observable<BusinessElementsBean> getEveryWeekRecipesIngredientsDetails(@Query("school_type") int schoolType, @Query("book_id") int bookId);

    /**
     * medicalId and educationId are ints, while helperId and groupId are Strings. A null String
     * among these is left out of the form.
     */
    @FormUrlEncoded
    @POST("api/teacher/addFamilyGroup")
    Observable<BaseBean> addFamilyGroup(@Field("medicalId") int medicalId, @Field("helperId") String helperId, @Field("educationId") int educationId, @Field("groupId") String groupId);

    //创建订单群组
    @FormUrlEncoded
    @POST("api/im/createOrderGroupId")
    Observable<GroupBean> saveGroup(@Field("groupId") int groupId, @Field("orderFrom") String orderFrom, @Field("orderId") String orderId, @Field("targetType") String targetType, @Field("msg_from_type") String msgFromType);

    /**
     * referralRecordId is sent as a String here, while getApplyDetail takes it as an int.
     */
    @FormUrlEncoded
    @POST("api/ucenter/agreeReferral")
    Observable<BaseBean> agreeReferral(@Field("referralRecordId") String referralRecordId, @Field("isAgree") int isAgree);

    /**
     * This path starts with "/", so Retrofit resolves it from the root of the base URL's host and
     * drops any path prefix the base URL carries. This differs from the relative "api/..." paths
     * elsewhere.
     */
    @FormUrlEncoded
    @POST("/api/photos/index")
    Observable<BabyAlbumBean> getBabyAlbum(@Field("school_type") int schooltype, @Field("student_id") int studentid);

    /**
     * Also starts with "/", so it resolves from the host root like getBabyAlbum. photos_date is a
     * caller-formatted String and is paged by page.
     */
    @FormUrlEncoded
    @POST("/api/photos/newDetail")
    Observable<BabyAlbumDetailsBean> getbabyAlbumDetails(@Field("school_type") int schooltype, @Field("student_id") int studentid, @Field("photos_date") String photosdate, @Field("page") int page);

    /**
     * 体检
     */
    //今日体测
    @FormUrlEncoded
    @POST("api/measure/morningCheck")
    Observable<MeasureBean> getMeasure(@Field("schoolType") int schoolType, @Field("studentId") int studentId);

    //体测科普列表
    @GET("api/measure/category")
    Observable<MedicalBean> getMedical();

    //体测分科普文章-列表
    @GET("api/measure/list")
    Observable<MedicalListBean> getMedicalList(@Query("cate_id") int cate_id);

    //体测科普详情
    @GET("api/measure/detail")
    Observable<MedicalArticleDetailsBean> getMedicalArticleDetails(@Query("school_type") int schoolType, @Query("student_id") int studentId, @Query("aid") int aid);
    /*------------------------------------------------------------------------------------------*/
    //我的能量值
    @POST("api/index/getUserEnergy")
    Observable<EnergyBean> getUserEnergy();
    //领取主线任务消耗体力
    @POST("api/index/userReceivePhysicalStrength")
    Observable<MainReceiveBean> getUserReceivePhysicalStrength();

    //我的道具
    @POST("api/prop/propList")
    Observable<PropBean> getProp();

    /**
     * Sends propId and type as form fields to api/prop/buyProp. The reply is ExchangePropBean.
     */
    @FormUrlEncoded
    @POST("api/prop/buyProp")
    Observable<ExchangePropBean> exchangeProp(@Field("propId") int propId, @Field("type") int type);

    //战斗技能信息
    @FormUrlEncoded
    @POST("api/playerKill/userDetail")
    Observable<SkillInfoBean> userSkillDetail(@Field("id") int userId);
    //碎片列表
    @POST("api/playerKill/fragmentList")
    Observable<FragmentListBean> fragmentList();

    //合成道具
    @FormUrlEncoded
    @POST("api/playerKill/contactRecord")
    Observable<PropHeChengBean> contactRecord(@Field("goodsId") int goodsId);

    //开始战斗
    @FormUrlEncoded
    @POST("api/playerKill/playStart")
    Observable<PkBean> playStart(@Field("id") int playType);


    /*------------视频-----------*/
    //家校互动
    @FormUrlEncoded
    @POST("api/video/videoList")
    Observable<InteractionBean> getInteraction(@Field("categoryId") int categoryId);

    //亲子互动
    @FormUrlEncoded
    @POST("api/video/categoryList")
    Observable<InteractionTypeBean> getParentChildInteractionType(@Field("type") int type);

    //筛查指导
    @FormUrlEncoded
    @POST("api/video/guidanceList")
    Observable<ScreenGuidelineBean> getScreenGuideline(@Field("schoolType") int schoolType, @Field("studentId") int studentId);

    //筛查指导-查看详情
    @FormUrlEncoded
    @POST("api/video/videoDetail")
    Observable<BaseBean<InteractionBean.DataBean>> getVideoDetail(@Field("categoryId") int categoryId, @Field("videoId") int videoId);

    //提交合作信息
    @FormUrlEncoded
    @POST("api/video/schoolJoin")
    Observable<BaseBean> schoolJoin(@Field("customerName") String customerName, @Field("schoolName") String schoolName, @Field("customerPhone") String customerPhone);

    //视频播放量
    @FormUrlEncoded
    @POST("api/video/videoWatch")
    Observable<BaseBean> recordWatch(@Field("categoryId") int categoryId, @Field("videoId") int videoId);

    //订单生成，获取sign
    @FormUrlEncoded
    @POST("api/pay/videoCreateOrder")
    Observable<WxPayBean> videoCreateOrder(@Field("categoryId") int categoryId, @Field("payType") int payType);

    /**
     * Overloads the category-only videoCreateOrder on the same endpoint. This form also sends
     * videoId, so the server receives categoryId, videoId and payType. The overload without
     * videoId simply omits that field.
     */
    @FormUrlEncoded
    @POST("api/pay/videoCreateOrder")
    Observable<WxPayBean> videoCreateOrder(@Field("categoryId") int categoryId, @Field("videoId") int videosId, @Field("payType") int payType);


    /*------------筛查首页-----------*/
    //筛查首页
    @FormUrlEncoded
    @POST("api/screen/getCategory")
    Observable<SymptomScreenBean> getScreen(@Field("type") int type, @Field("categoryId") int categoryId);

    //筛查首页-查看详情
    @FormUrlEncoded
    @POST("api/screen/getContent")
    Observable<SymptomScreenDetailsBean> getScreenDetails(@Field("categoryId") int categoryId);

    //筛查首页-获取分类
    @FormUrlEncoded
    @POST("api/screen/getChildCategory")
    Observable<ScreenChildBean> getChildScreen(@Field("type") int type, @Field("categoryId") int categoryId);

    //获取课程分类
    @POST("api/lifeArchives/courseCategory")
    Observable<CourseTypeBean> getCourseCategory();

    //课程详情
    @FormUrlEncoded
    @POST("api/lifeArchives/courseArchives")
    Observable<ClassArchivesBean> getCourseArchives(@Field("courseId") int courseId, @Field("studentId") int studentId, @Field("studentSource") String studentSource);

    //疾病档案
    @FormUrlEncoded
    @POST("api/lifeArchives/diseaseArchives")
    Observable<DiseaseRecordBean> getDiseaseDetail(@Field("studentId") int studentId, @Field("schoolType") int schoolType, @Field("date") String date);

    //获取好友亲友团信息
    @FormUrlEncoded
    @POST("api/helper/helperStudentInfo")
    Observable<HelperStudentInfoListBean> getHelperStudentInfo(@Field("studentId") int studentId, @Field("schoolType") int schoolType);

    //提交家庭信息
    @FormUrlEncoded
    @POST("api/helper/familyAssessment")
    Observable<FamilyAssessmentBean> familyAssessment(@Field("studentId") int studentId,
                                                      @Field("schoolType") int schoolType,
                                                      @Field("name") String name,
                                                      @Field("sex") String sex,
                                                      @Field("birthday") String birthday,
                                                      @Field("parentName") String parentName,
                                                      @Field("parentVocation") String parentVocation,
                                                      @Field("motherName") String motherName,
                                                      @Field("motherVocation") String motherVocation,
                                                      @Field("provinceId") String provinceId,
                                                      @Field("cityId") String cityId,
                                                      @Field("areaId") String areaId,
                                                      @Field("address") String address,
                                                      @Field("phone") String phone,
                                                      @Field("gravida") String gravida,
                                                      @Field("gestationWeek") String gestationWeek,
                                                      @Field("deliveryType") String deliveryType,
                                                      @Field("gestationalDiseases") String gestationalDiseases,
                                                      @Field("birthWeight") String birthWeight,
                                                      @Field("familyMedicalHistory") String familyMedicalHistory,
                                                      @Field("height") String height,
                                                      @Field("weight") String weight,
                                                      @Field("avatarId") String avatarId,
                                                      @Field("subscribeSetId") String subscribeSetId,
                                                      @Field("nation") String nation
    );

    //判断用户学校是否设置课程表或者是否有作息时间
    @FormUrlEncoded
    @POST("api/helper/isSubscribeSet")
    Observable<SubscribeSetBean> getSubscribeSet(@Field("studentId") int studentId, @Field("schoolType") int schoolType);

    //课程提醒设置
    @FormUrlEncoded
    @POST("api/helper/studentSubscribeList")
    Observable<BabyTestHistoryListBean> getBabyHistoryList(@Field("studentId") int studentId, @Field("schoolType") int schoolType, @Field("page") int page);

    /**
     * Posts a single taskId to api/task/receiveTask and parses the reply as ReceiveTaskRewardBean.
     */
    @FormUrlEncoded
    @POST("api/task/receiveTask")
    Observable<ReceiveTaskRewardBean> receiveTaskReward(@Field("taskId") int taskId);
    /*------------------------------------------------------------------------------------------*/

    @FormUrlEncoded
    @POST("api/task/taskImage")
    Observable<TaskImageBean> getTaskImage(@Field("taskId") int taskId);
}
