/*
 * Wraps the calls of the IHome interface, obtained through HttpRequest, in RxJava Observables
 * whose upstream work is subscribed on the io scheduler and whose items and errors are delivered
 * on the Android main thread. Every public method forwards its arguments unchanged and in the same
 * order to the IHome method of the same or nearly the same name. It returns that Observable with
 * the two scheduler operators added. No state is kept between calls: each method calls
 * HttpRequest.getInstance().create(IHome.class) anew. The scheduler switching takes effect only
 * once a caller subscribes, and no method keeps the subscription, so disposing it is up to the
 * caller.
 */
package com.ralratro.app.growthpie.ui.home.model;

import com.ralratro.app.common.http.HttpRequest;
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
import com.ralratro.app.growthpie.bean.HealthyBean;
import com.ralratro.app.growthpie.bean.HelperStudentInfoListBean;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.bean.HomeTaskBean;
import com.ralratro.app.growthpie.bean.InteractionBean;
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
import com.ralratro.app.growthpie.bean.ServiceLegalBean;
import com.ralratro.app.growthpie.bean.SignDateBean;
import com.ralratro.app.growthpie.bean.SignInBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.bean.SkillInfoBean;
import com.ralratro.app.growthpie.bean.SubscribeSetBean;
import com.ralratro.app.growthpie.bean.SurveySaveBean;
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
import com.ralratro.app.growthpie.http.IHome;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

/**
 * Extends CommonModel and declares no fields of its own. Each method is a thin wrapper that
 * returns the IHome Observable with threading applied, so callers can subscribe without managing
 * threads themselves.
 */
public class HomeModel extends CommonModel {

    /**
     * Takes no arguments; the HomeBean emitted is exactly what IHome.getHomeData produces, with
     * only the thread switching added.
     */
    public Observable<HomeBean> getHomeData() {
        // subscribeOn moves the subscription, and so any blocking work in the source, onto the io
        // scheduler, keeping it off the UI thread. observeOn then hands onNext, onError and
        // onComplete to the main thread so subscribers may touch views. Dropping either line would
        // run the source on the subscribing thread or deliver results on an io thread.
        return HttpRequest.getInstance().create(IHome.class).getHomeData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same pattern for the home task list, emitting a HomeTaskBean from IHome.getHomeTaskList.
     */
    public Observable<HomeTaskBean> getHomeTaskList() {
        return HttpRequest.getInstance().create(IHome.class).getHomeTaskList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits an AnimalFoodBean from IHome.getAnimalFood; nothing from the caller is sent.
     */
    public Observable<AnimalFoodBean> getAnimalFood() {
        return HttpRequest.getInstance().create(IHome.class).getAnimalFood()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the EnergyBean from IHome.getUserEnergy.
     */
    public Observable<EnergyBean> getUserEnergy() {
        return HttpRequest.getInstance().create(IHome.class).getUserEnergy()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The public name is plural, but it forwards to IHome.getFriendProp; keep that mapping in mind
     * when looking up the interface method.
     */
    public Observable<FriendPropBean> getFriendsProp() {
        return HttpRequest.getInstance().create(IHome.class).getFriendProp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The id goes to IHome.feedPet as it is; no range check happens here, so zero or negative ids
     * reach IHome unchanged.
     */
    public Observable<FeedPetBean> feedPet(int id){
        return HttpRequest.getInstance().create(IHome.class).feedPet(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the FriendsBean from IHome.getFriends and takes no paging arguments.
     */
    public Observable<FriendsBean> getFriends() {
        return HttpRequest.getInstance().create(IHome.class).getFriends()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits a MaybeKnowPeopleBean from IHome.getMaybeKnowPeople.
     */
    public Observable<MaybeKnowPeopleBean> getMaybeKnowPeople() {
        return HttpRequest.getInstance().create(IHome.class).getMaybeKnowPeople()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Forwards id to IHome.addFriends. It is typed to emit a MaybeKnowPeopleBean, the same type as
     * getMaybeKnowPeople, so callers read the response through that bean.
     */
    public Observable<MaybeKnowPeopleBean> addFriends(int id) {
        return HttpRequest.getInstance().create(IHome.class).addFriends(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * id passes to IHome.getTravelDestination; the result is a TravelDestinationBean.
     */
    public Observable<TravelDestinationBean> getTravelDestination(int id) {
        return HttpRequest.getInstance().create(IHome.class).getTravelDestination(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * travelId passes to IHome.recordTravel; the result is a RecordTravelBean.
     */
    public Observable<RecordTravelBean> recordTravel(int travelId) {
        return HttpRequest.getInstance().create(IHome.class).recordTravel(travelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the PropBean of IHome.getProp, unlike getMyProp, which emits a MyPropBean.
     */
    public Observable<PropBean> getProp() {
        return HttpRequest.getInstance().create(IHome.class).getProp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the MyPropBean from IHome.getMyProp.
     */
    public Observable<MyPropBean> getMyProp() {
        return HttpRequest.getInstance().create(IHome.class).getMyProp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * petId passes to IHome.getMemberTrap, which emits a PropTrapBean.
     */
    public Observable<PropTrapBean> getMemberTrap(int petId) {
        return HttpRequest.getInstance().create(IHome.class).getMemberTrap(petId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the MessageNumBean from IHome.getMessageNum.
     */
    public Observable<MessageNumBean> getMessageNum() {
        return HttpRequest.getInstance().create(IHome.class).getMessageNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * page and type go to IHome.getMessageList in that order. A paged screen calls this again with
     * the next page value, and each call produces a separate Observable.
     */
    public Observable<MessageListBean> getMessageList(int page, int type) {
        return HttpRequest.getInstance().create(IHome.class).getMessageList(page, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fourteen values are passed by position to IHome.addBaby. fatherId and motherId are boxed, so
     * a caller can pass null, which goes through unchanged. Because height, weight and
     * headCircumference are adjacent ints, swapping two of them still compiles, so keep the
     * argument order matching the IHome declaration.
     */
    public Observable<BaseBean> addBaby(Integer fatherId, Integer motherId, String name, int gender, String birthday, int height, int weight, int headCircumference,
                                        String bloodType, String hobby, String remark, String province, String city, String avatar) {
        return HttpRequest.getInstance().create(IHome.class).addBaby(fatherId,motherId,name,gender,birthday,height,weight,headCircumference,bloodType,hobby,remark,province,city,avatar)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * babyId and status go to IHome.deleteBaby, and the outcome arrives as a BaseBean.
     */
    public Observable<BaseBean> deleteBaby(int babyId, int status) {
        return HttpRequest.getInstance().create(IHome.class).deleteBaby(babyId,status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads sign-in data through IHome.getSignIn; signIn below sends the type and date and emits a
     * different bean.
     */
    public Observable<SignInBean> getSignIn() {
        return HttpRequest.getInstance().create(IHome.class).getSignIn()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * type and date go to IHome.signIn; date is a String passed on without any parsing or format
     * check here.
     */
    public Observable<SignInSuccessBean> signIn(int type,String date) {
        return HttpRequest.getInstance().create(IHome.class).signIn(type,date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * classId is a String here and goes to IHome.getRankList as it is.
     */
    public Observable<RankListBean> getRankList(String classId) {
        return HttpRequest.getInstance().create(IHome.class).getRankList(classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes no class argument, unlike getRankList, but emits the same RankListBean type.
     */
    public Observable<RankListBean> countryRankingList() {
        return HttpRequest.getInstance().create(IHome.class).countryRankingList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * testId, page and pageSize go to IHome.getResultTable in that order, which emits a
     * TestMapListBean.
     */
    public Observable<TestMapListBean> getResultTable(int testId,int page,int pageSize) {
        return HttpRequest.getInstance().create(IHome.class).getResultTable(testId,page,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * type and status go to IHome.getSubscribeSet, which emits a SubscribeSetBean.
     */
    public Observable<SubscribeSetBean> getSubscribeSet(int type,int status) {
        return HttpRequest.getInstance().create(IHome.class).getSubscribeSet(type,status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * infoId, type and the 23 String answers q1 to q23 go to IHome.familyAssessment in the same
     * order. All answers are Strings, so a shifted argument still compiles and silently files an
     * answer under the wrong question; keep q1 to q23 aligned with the interface.
     */
    public Observable<FamilyAssessmentBean> familyAssessment(int infoId, int type, String q1, String q2, String q3, String q4, String q5, String q6, String q7, String q8, String q9
            , String q10, String q11, String q12, String q13, String q14, String q15, String q16, String q17, String q18, String q19, String q20
            , String q21, String q22, String q23) {
        return HttpRequest.getInstance().create(IHome.class).familyAssessment(infoId,type,q1,q2,q3,q4,q5,q6,q7,q8,q9,q10,q11,q12,q13,q14,q15,q16,q17
                ,q18,q19,q20,q21,q22,q23).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * page and pageSize go to IHome.getHelperStudentInfo, which emits a HelperStudentInfoListBean.
     */
    public Observable<HelperStudentInfoListBean> getHelperStudentInfo(int page,int pageSize) {
        return HttpRequest.getInstance().create(IHome.class).getHelperStudentInfo(page,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Another no-argument source of RankListBean, this one from IHome.propDayRankingList.
     */
    public Observable<RankListBean> propDayRankingList() {
        return HttpRequest.getInstance().create(IHome.class).propDayRankingList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * babyId goes to IHome.getInviteList, which emits an InviteListBean.
     */
    public Observable<InviteListBean> getInviteList(int babyId) {
        return HttpRequest.getInstance().create(IHome.class).getInviteList(babyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits a BlindDrawBean from IHome.getBlindBoxList.
     */
    public Observable<BlindDrawBean> getBlindBoxList() {
       return HttpRequest.getInstance().create(IHome.class).getBlindBoxList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits an OpenDrawBean from IHome.boxLuckDraw; nothing from the caller is sent.
     */
    public Observable<OpenDrawBean> boxLuckDraw() {
       return HttpRequest.getInstance().create(IHome.class).boxLuckDraw()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * travelId goes to IHome.getTravelTaskList, which emits a TaskBean.
     */
    public Observable<TaskBean> getTravelTaskList(int travelId) {
       return HttpRequest.getInstance().create(IHome.class).getTravelTaskList(travelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * babyId is a String here, though most other methods take it as an int, so a caller holding an
     * int must convert it first.
     */
    public Observable<BoxListBean> getTravelBoxReceive(String babyId) {
       return HttpRequest.getInstance().create(IHome.class).getTravelBoxReceive(babyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * studentId, type and travelId go to IHome.travelReceiveTask in that order, and the result is
     * typed as RegistBean.
     */
    public Observable<RegistBean> travelReceiveTask(int studentId, int type, int travelId) {
      return HttpRequest.getInstance().create(IHome.class).travelReceiveTask(studentId,type,travelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * studentId and id go to IHome.getMainTaskDepletePhysical, which emits a DepletePhysicalBean.
     */
    public Observable<DepletePhysicalBean> getMainTaskDepletePhysical(int studentId, int id) {
        return HttpRequest.getInstance().create(IHome.class).getMainTaskDepletePhysical(studentId,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * The argument order here is travelId then studentId, the reverse of travelReceiveTask, and
     * studentId is a String.
     */
    public Observable<BaseBean> travelCreateTask(int travelId,String studentId) {
        return HttpRequest.getInstance().create(IHome.class).travelCreateTask(travelId,studentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * armfriendId goes to IHome.agree, which emits a BaseBean.
     */
    public Observable<BaseBean> agree(int armfriendId) {
        return HttpRequest.getInstance().create(IHome.class).agree(armfriendId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Emits the AddressBean from IHome.getAddress.
     */
    public Observable<AddressBean> getAddress() {
        return HttpRequest.getInstance().create(IHome.class).getAddress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * id and type go to IHome.delete, which emits a BaseBean.
     */
    public Observable<BaseBean> delete(int id, int type) {
        return HttpRequest.getInstance().create(IHome.class).delete(id,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * propId, number and remark go to IHome.releaseProp; number is not checked for zero or
     * negative values here.
     */
    public Observable<BaseBean> releaseProp(int propId, int number, String remark) {
        return HttpRequest.getInstance().create(IHome.class).releaseProp(propId, number, remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * id and message go to IHome.friendNameRemark without trimming or a length check.
     */
    public Observable<BaseBean> friendNameRemark (int id , String message) {
        return HttpRequest.getInstance().create(IHome.class).friendNameRemark(id,message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * id goes to IHome.getTaskImage, which emits a TaskImageBean.
     */
    public Observable<TaskImageBean> getTaskImage (int id) {
        return HttpRequest.getInstance().create(IHome.class).getTaskImage(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits an UnBoxListBean from IHome.getBoxList, a different type from the BoxListBean of
     * getTravelBoxReceive.
     */
    public Observable<UnBoxListBean> getBoxList() {
       return HttpRequest.getInstance().create(IHome.class).getBoxList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * typeId, babyId and type go to IHome.getQuestionList, which emits a HealthyBean.
     */
    public Observable<HealthyBean> getQuestionList(int typeId, int babyId, int type) {
        return HttpRequest.getInstance().create(IHome.class).getQuestionList(typeId,babyId,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * babyId, page and type go to IHome.getQuestionTypeList in that order.
     */
    public Observable<QuestionTypeListBean> getQuestionTypeList(int babyId, int page, int type) {
        return HttpRequest.getInstance().create(IHome.class).getQuestionTypeList(babyId,page,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * infoId, type, page and pageSize go to IHome.getHistoryList, which emits a
     * TestHistoryListBean.
     */
    public Observable<TestHistoryListBean> getHistoryList(int infoId, int type,int page,int pageSize) {
        return HttpRequest.getInstance().create(IHome.class).getHistoryList(infoId,type,page,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes the same first arguments as getHistoryList but no pageSize, and emits a
     * BabyTestHistoryListBean.
     */
    public Observable<BabyTestHistoryListBean> getBabyHistoryList(int infoId, int type,int page) {
        return HttpRequest.getInstance().create(IHome.class).getBabyHistoryList(infoId,type,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * id, pageNum, pageSize and homeDoctorStatus go to IHome.getReferralList, which emits an
     * ApplyListBean.
     */
    public Observable<ApplyListBean> getReferralList(int id, int pageNum, int pageSize, int homeDoctorStatus) {
        return HttpRequest.getInstance().create(IHome.class).getReferralList(id,pageNum,pageSize,homeDoctorStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * testId, testInfoId, classId and remark go to IHome.getHistoryDetail.
     */
    public Observable<TestHistoryDetailBean> getHistoryDetail(int testId, int testInfoId,int classId,String remark) {
        return HttpRequest.getInstance().create(IHome.class).getHistoryDetail(testId,testInfoId,classId,remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * classId, diseaseId and the date String go to IHome.getDiseaseDetail, which emits a
     * DiseaseRecordBean.
     */
    public Observable<DiseaseRecordBean> getDiseaseDetail(int classId,int diseaseId,String date) {
        return HttpRequest.getInstance().create(IHome.class).getDiseaseDetail(classId,diseaseId,date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * id goes to IHome.getApplyDetail, which emits an ApplyDetailBean.
     */
    public Observable<ApplyDetailBean> getApplyDetail(int id) {
        return HttpRequest.getInstance().create(IHome.class).getApplyDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * infoId and values are both Strings and go to IHome.surveySave unchanged, so any encoding of
     * values is the caller's job.
     */
    public Observable<SurveySaveBean> surveySave(String infoId, String values) {
        return HttpRequest.getInstance().create(IHome.class).surveySave(infoId, values)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * id is a String here while status is an int; both go to IHome.agreeReferral.
     */
    public Observable<BaseBean> agreeReferral(String id, int status) {
        return HttpRequest.getInstance().create(IHome.class).agreeReferral(id,status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * page comes before babyId, the reverse of getQuestionTypeList.
     */
    public Observable<MyStoreListBean> getStoreList(int page, int babyId) {
        return HttpRequest.getInstance().create(IHome.class).getStoreList(page,babyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * propId and babyId go to IHome.exchange, which emits a PropInfoBean; exchangeProp below emits
     * an ExchangePropBean instead.
     */
    public Observable<PropInfoBean> exchange(int propId, int babyId) {
        return HttpRequest.getInstance().create(IHome.class).exchange(propId, babyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * skillId goes to IHome.userSkillDetail, which emits a SkillInfoBean.
     */
    public Observable<SkillInfoBean> userSkillDetail(int skillId) {
        return HttpRequest.getInstance().create(IHome.class).userSkillDetail(skillId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * babyId goes to IHome.playStart, which emits a PkBean.
     */
    public Observable<PkBean> playStart(int babyId) {
        return HttpRequest.getInstance().create(IHome.class).playStart(babyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * babyId goes to IHome.contactRecord, which emits a PropHeChengBean.
     */
    public Observable<PropHeChengBean> contactRecord(int babyId) {
        return HttpRequest.getInstance().create(IHome.class).contactRecord(babyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the FragmentListBean from IHome.fragmentList.
     */
    public Observable<FragmentListBean> fragmentList() {
        return HttpRequest.getInstance().create(IHome.class).fragmentList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits a MainReceiveBean from IHome.getUserReceivePhysicalStrength.
     */
    public Observable<MainReceiveBean> getUserReceivePhysicalStrength() {
        return HttpRequest.getInstance().create(IHome.class).getUserReceivePhysicalStrength()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits a TravelCityBean from IHome.getTravelList.
     */
    public Observable<TravelCityBean> getTravelList() {
      return HttpRequest.getInstance().create(IHome.class).getTravelList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits a MedicalBean from IHome.getMedical.
     */
    public Observable<MedicalBean> getMedical() {
        return HttpRequest.getInstance().create(IHome.class).getMedical()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * babyId and type go to IHome.getMeasure, which emits a MeasureBean.
     */
    public Observable<MeasureBean> getMeasure(int babyId, int type) {
        return HttpRequest.getInstance().create(IHome.class).getMeasure(babyId,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only pageNum is sent; no page size is passed to IHome.getMedicalList.
     */
    public Observable<MedicalListBean> getMedicalList(int pageNum) {
        return HttpRequest.getInstance().create(IHome.class).getMedicalList(pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Here pageNum comes before pageSize; getTeacherContacts takes them the other way round.
     */
    public Observable<MedicalArticleDetailsBean> getMedicalArticleDetails(int id, int pageNum, int pageSize) {
        return HttpRequest.getInstance().create(IHome.class).getMedicalArticleDetails(id,pageNum,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * pageNum and pageSize go to IHome.getEveryWeekRecipes in that order.
     */
    public Observable<EveryWeekRecipesBean> getEveryWeekRecipes(int pageNum, int pageSize) {
        return HttpRequest.getInstance().create(IHome.class).getEveryWeekRecipes(pageNum,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * id and babyId go to IHome.getEveryWeekRecipesIngredientsDetails, which emits a
     * BusinessElementsBean.
     */
    public Observable<BusinessElementsBean> getEveryWeekRecipesIngredientsDetails(int id,int babyId) {
        return HttpRequest.getInstance().create(IHome.class).getEveryWeekRecipesIngredientsDetails(id,babyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * year, month, classId and babyId are ints, but res is an Integer, so a caller may pass null
     * and it reaches IHome as null.
     */
    public Observable<ClassScheduleCardBean> getClassScheduleCard(int year,int month,int classId,int babyId,Integer res) {
        return HttpRequest.getInstance().create(IHome.class).getClassScheduleCard(year,month,classId,babyId,res)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * classId, babyId, hlCodeId and currentWeek go to IHome.addClassOrder, which emits a
     * ClassOrderBean.
     */
    public Observable<ClassOrderBean> addClassOrder(int classId, int babyId, int hlCodeId, int currentWeek) {
        return HttpRequest.getInstance().create(IHome.class).addClassOrder(classId,babyId,hlCodeId,currentWeek)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes courseId, not the classId used by addClassOrder, plus babyId.
     */
    public Observable<BaseBean> cancelClassOrder(int courseId,int babyId) {
        return HttpRequest.getInstance().create(IHome.class).cancelClassOrder(courseId,babyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The operator order is reversed here, with observeOn before subscribeOn. RxJava applies
     * subscribeOn to the source wherever it sits in the chain, and observeOn still governs
     * delivery, so the threading matches the other methods.
     */
    public Observable<SignDateBean> getSignDateInfo(String time,int year,int month) {
      return HttpRequest.getInstance().create(IHome.class).getSignDateInfo(time, year, month)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribeOn(Schedulers.io());

    }

    /**
     * babyId and year go to IHome.getBabyAlbum, which emits a BabyAlbumBean.
     */
    public Observable<BabyAlbumBean> getBabyAlbum(int babyId, int year) {
      return HttpRequest.getInstance().create(IHome.class).getBabyAlbum(babyId,year)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Forwards to IHome.getbabyAlbumDetails, whose name starts in lower case; month is a String
     * while year is an int.
     */
    public Observable<BabyAlbumDetailsBean> getBabyAlbumDetails(int babyId, int year, String month, int page) {
       return HttpRequest.getInstance().create(IHome.class).getbabyAlbumDetails(babyId,year,month,page)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * record is an Integer, so null can be passed; dataTime is an int, and userId comes last.
     */
    public Observable<ClassCircleBean> getClassCircle(int babyId, int dataTime, Integer record,int userId) {
      return HttpRequest.getInstance().create(IHome.class).getClassCircle(babyId,dataTime,record,userId)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * recordId, babyId and status go to IHome.addLiked, which emits a ClassCircleLikedBean.
     */
    public Observable<ClassCircleLikedBean> addLiked(int recordId, int babyId, int status) {
      return HttpRequest.getInstance().create(IHome.class).addLiked(recordId,babyId,status)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * replyId and remark follow recordId and babyId, and the result is typed as ModifyPwdBean.
     */
    public Observable<ModifyPwdBean> addComment(int recordId, int babyId, int replyId, String remark) {
      return HttpRequest.getInstance().create(IHome.class).addComment(recordId,babyId,replyId,remark)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * id and number go to IHome.exchangeProp; number is forwarded without a bounds check.
     */
    public Observable<ExchangePropBean> exchangeProp(int id, int number) {
      return HttpRequest.getInstance().create(IHome.class).exchangeProp(id, number)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * studentId goes to IHome.receiveTaskReward, which emits a ReceiveTaskRewardBean.
     */
    public Observable<ReceiveTaskRewardBean> receiveTaskReward(int studentId) {
       return HttpRequest.getInstance().create(IHome.class).receiveTaskReward(studentId)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * babyId and week go to IHome.getBabyActionRecordQuestion, which emits a BabyActionRecordBean.
     */
    public Observable<BabyActionRecordBean> getBabyActionRecordQuestion(int babyId, int week) {
      return HttpRequest.getInstance().create(IHome.class).getBabyActionRecordQuestion(babyId,week)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes a prebuilt okhttp3 RequestBody whose content and media type are set by the caller;
     * this method only forwards it. It uses the reversed operator order, with the same threading
     * as getSignDateInfo.
     */
    public Observable<BaseBean> submitBabyActionRecord(RequestBody requestBody) {
        return HttpRequest.getInstance().create(IHome.class).submitBabyActionRecord(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Takes no arguments and uses the same reversed operator order as getSignDateInfo.
     */
    public Observable<BaseBean> inviteFriend() {
       return HttpRequest.getInstance().create(IHome.class).inviteFriend()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The parameter order is classId, babyId, pageSize, pageNum, with pageSize first; passing the
     * values as pageNum, pageSize compiles and swaps the paging.
     */
    public Observable<TeacherContactsBean> getTeacherContacts( int classId,int babyId,int  pageSize,int pageNum) {
        return HttpRequest.getInstance().create(IHome.class).getTeacherContacts(classId,babyId,pageSize,pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits a FamilyAdviserTeamDredgeBean from IHome.getFamilyAdviserTeamDredge.
     */
    public Observable<FamilyAdviserTeamDredgeBean> getFamilyAdviserTeamDredge() {
        return HttpRequest.getInstance().create(IHome.class).getFamilyAdviserTeamDredge()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * money is a double forwarded unchanged, so any rounding or choice of unit happens in the
     * caller or in IHome; emits a WxPayBean.
     */
    public Observable<WxPayBean> getFamilyAdviserTeamDredgePaySign(int id,int babyId,int type, double money) {
        return HttpRequest.getInstance().create(IHome.class).getFamilyAdviserTeamDredgePaySign(id, babyId,type, money)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits a MyPracticeBean from IHome.getMyPracticeBean.
     */
    public Observable<MyPracticeBean> getMyPracticeBean() {
       return HttpRequest.getInstance().create(IHome.class).getMyPracticeBean()
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Another no-argument RankListBean source, from IHome.getMyPracticeRankingList.
     */
    public Observable<RankListBean> getMyPracticeRankingList() {
       return HttpRequest.getInstance().create(IHome.class).getMyPracticeRankingList()
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits a RankListBean from IHome.getPropPkList.
     */
    public Observable<RankListBean> getPropPkList() {
     return HttpRequest.getInstance().create(IHome.class).getPropPkList()
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits a PracticeTaskBean from IHome.getMyPracticeTaskList.
     */
    public Observable<PracticeTaskBean> getMyPracticeTaskList() {
      return HttpRequest.getInstance().create(IHome.class).getMyPracticeTaskList()
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * taskId goes to IHome.getMyPracticeTaskReceive; the result shares the SignInSuccessBean type
     * with signIn.
     */
    public Observable<SignInSuccessBean> getMyPracticeTaskReceive(int taskId) {
      return HttpRequest.getInstance().create(IHome.class).getMyPracticeTaskReceive(taskId)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits a FamilyAdviserTeamMemberBean from IHome.getMedicalEducationList.
     */
    public Observable<FamilyAdviserTeamMemberBean> getMedicalEducationList() {
       return HttpRequest.getInstance().create(IHome.class).getMedicalEducationList()
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits a ServiceLegalBean from IHome.getServiceLegal.
     */
    public Observable<ServiceLegalBean> getServiceLegal() {
        return HttpRequest.getInstance().create(IHome.class).getServiceLegal()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits a FamilyAdviserGroupBean from IHome.getFamilyGroup.
     */
    public Observable<FamilyAdviserGroupBean> getFamilyGroup() {
       return HttpRequest.getInstance().create(IHome.class).getFamilyGroup()
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * studentId, familyName, gradeId and describeRemark go to IHome.addFamilyGroup in that order.
     */
    public Observable<BaseBean> addFamilyGroup(int studentId, String familyName, int gradeId, String describeRemark) {
        return HttpRequest.getInstance().create(IHome.class).addFamilyGroup(studentId, familyName, gradeId, describeRemark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This is the only method here whose BaseBean carries a type argument,
     * InteractionBean.DataBean, so subscribers get typed data instead of a raw BaseBean.
     */
    public Observable<BaseBean<InteractionBean.DataBean>> getVideoDetail(int id, int babyId) {
        return HttpRequest.getInstance().create(IHome.class).getVideoDetail( id,  babyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The three-argument overload passes payStatus on to the three-argument
     * IHome.videoCreateOrder.
     */
    public Observable<WxPayBean> videoCreateOrder(int id,int babyId, int payStatus) {
        return HttpRequest.getInstance().create(IHome.class).videoCreateOrder(id,  babyId,payStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * This overload has no payStatus; Java picks it by argument count, and it calls the
     * two-argument IHome.videoCreateOrder.
     */
    public Observable<WxPayBean> videoCreateOrder(int id, int babyId) {
        return HttpRequest.getInstance().create(IHome.class).videoCreateOrder(id,  babyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * schoolKey, babyName and phone are Strings sent unchanged; no format check on phone happens
     * here.
     */
    public Observable<BaseBean> schoolJoin(String schoolKey,String babyName,String phone) {
        return HttpRequest.getInstance().create(IHome.class).schoolJoin(schoolKey,babyName,phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * babyId, classId and the time String go to IHome.getCourseArchives, which emits a
     * ClassArchivesBean.
     */
    public Observable<ClassArchivesBean> getCourseArchives(int babyId,int classId,String time) {
        return HttpRequest.getInstance().create(IHome.class).getCourseArchives(babyId, classId, time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits a CourseTypeBean from IHome.getCourseCategory; nothing from the caller is sent.
     */
    public Observable<CourseTypeBean> getCourseCategory() {
        return HttpRequest.getInstance().create(IHome.class).getCourseCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
