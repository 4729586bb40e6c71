/*
 * Exposes invitation, family-member, recommendation-reward and nanny-assessment requests as RxJava
 * Observables. Every method takes one path: get the HttpRequest singleton, create an IMine service
 * from it, call an IMine method with the caller's arguments, then subscribe on Schedulers.io() and
 * observe on the Android main thread. No fields are held, so calls share no state here and can run
 * in any order.
 */
package com.ralratro.app.growthpie.ui.mine.model;

import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.InviteFamilyMemberBean;
import com.ralratro.app.growthpie.bean.InviteFamilyMemberDetailsBean;
import com.ralratro.app.growthpie.bean.LoginBean;
import com.ralratro.app.growthpie.bean.NurseAssessmentDayBean;
import com.ralratro.app.growthpie.bean.NurseAssessmentMonthBean;
import com.ralratro.app.growthpie.bean.NurseAssessmentWeekBean;
import com.ralratro.app.growthpie.bean.RecommendHistoryBean;
import com.ralratro.app.growthpie.bean.RecommendRewardBean;
import com.ralratro.app.growthpie.http.IMine;
import com.ralratro.app.growthpie.ui.home.model.CommonModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 功能描述：邀请注册，邀请子女数据接口类
 */
public class InviteModel extends CommonModel {


    /**
     * Passes mobile straight to IMine.getInviteFamilyMember with no check here, so a null or empty
     * string reaches the service unchanged.
     */
    public Observable<InviteFamilyMemberBean> getInviteFamilyMember(String mobile){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .getInviteFamilyMember(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    /**
     * Sends mobile and memberId in that order; emitted errors reach the subscriber's onError on
     * the main thread.
     */
    public Observable<InviteFamilyMemberDetailsBean> getInviteFamilyMemberDetails(String mobile,String memberId){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .getInviteFamilyMemberDetails(mobile,memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    /**
     * groupId and sex are boxed Integers and may be null, while loginId and fromId are primitive
     * ints that always carry a value. All nine arguments go to IMine.modifyFamilyMember in the
     * same order, so any reordering here must match that call.
     */
    public Observable<BaseBean<LoginBean.DataBean.FamilyGroupBean>> modifyFamilyMember(Integer groupId, String memberId, int loginId,
                                                                      int fromId, String mobile, String name,
                                                                      Integer sex, String birth, String address){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .modifyFamilyMember(groupId,memberId,loginId,fromId,mobile,name,sex,birth,address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    public Observable<RecommendRewardBean> getRecommendRewardCode(){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .getRecommendRewardCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    /**
     * pageNum is forwarded as given, with no bounds check or default added in this method.
     */
    public Observable<RecommendHistoryBean> getRecommendHistory(int pageNum){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .getRecommendHistory(pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    /**
     * The day, week and month variants differ only in the fixed first argument they pass to IMine
     * (1 here, 2 and 3 below) and in the bean they return; the caller supplies only date.
     */
    public Observable<NurseAssessmentDayBean> getNannyExamineDay(String date){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .getNannyExamineDay(1,date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }
    /**
     * Same path as getNannyExamineDay, with 2 as the fixed first argument.
     */
    public Observable<NurseAssessmentWeekBean> getNannyExamineWeek(String date){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .getNannyExamineWeek(2,date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    /**
     * Same path again, with 3 as the fixed first argument.
     */
    public Observable<NurseAssessmentMonthBean> getNannyExamineMonth(String date){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .getNannyExamineMonth(3,date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }
}
