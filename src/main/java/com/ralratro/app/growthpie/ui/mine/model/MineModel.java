/*
 * Wraps profile, order, refund, evaluation, activity, course and contract requests of IMine as
 * RxJava Observables. Each method builds an IMine service from the HttpRequest singleton, forwards
 * its arguments to an IMine method, and returns the result with subscription work on
 * Schedulers.io() and delivery on the Android main thread. No fields are held, so the methods are
 * independent and can be called in any order. A few methods add fixed values from Constants ahead
 * of the caller's arguments.
 */
package com.ralratro.app.growthpie.ui.mine.model;

import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.CashOutRecordBean;
import com.ralratro.app.growthpie.bean.CommonQuestionBean;
import com.ralratro.app.growthpie.bean.MyClassBean;
import com.ralratro.app.growthpie.bean.MyClassDetailsBean;
import com.ralratro.app.growthpie.bean.MyContractBean;
import com.ralratro.app.growthpie.bean.MyContractDetailsBean;
import com.ralratro.app.growthpie.bean.PersonalInfoBean;
import com.ralratro.app.growthpie.bean.RefundAftermarketBean;
import com.ralratro.app.growthpie.bean.SchoolActiveBean;
import com.ralratro.app.growthpie.bean.SchoolActiveCommentBean;
import com.ralratro.app.growthpie.bean.ShopOrderBean;
import com.ralratro.app.growthpie.bean.TestOrderBean;
import com.ralratro.app.growthpie.bean.TuWenOrderBean;
import com.ralratro.app.growthpie.bean.WxPayBean;
import com.ralratro.app.growthpie.bean.YuYueClassBean;
import com.ralratro.app.growthpie.bean.ZongJieBean;
import com.ralratro.app.growthpie.http.IMine;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.CommonModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Inherits from CommonModel and adds no fields, so each returned Observable stands apart from the
 * others.
 */
public class MineModel extends CommonModel {

    public Observable<CashOutRecordBean> getCashOutRecord(){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .getCashOutRecord()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    /**
     * pageNum and pageSize are forwarded unchecked, so zero or negative values reach the service
     * as given.
     */
    public Observable<PersonalInfoBean> getPersonalInfo(int pageNum,int pageSize){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .getPersonalInfo(pageNum,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    /**
     * Only a member id is sent; no image data passes through this method.
     */
    public Observable<BaseBean> modifyAvatar(int memberId){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .modifyAvatar(memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    /**
     * The first argument, named avatar, goes first to IMine.modifyName with nickname second; the
     * reply is typed as a BaseBean wrapping BaseBean.IdBean.
     */
    public Observable<BaseBean<BaseBean.IdBean>> modifyName(String avatar,String nickname){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .modifyName(avatar,nickname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    /**
     * Same shape as modifyName: the avatar string goes first and sex as an int second, with the
     * same IdBean reply type.
     */
    public Observable<BaseBean<BaseBean.IdBean>> modifySex(String avatar,int sex){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .modifySex(avatar,sex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    public Observable<BaseBean> modifyBirthday(String birthday){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .modifyBirthday(birthday)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    /**
     * Province, city and area ids are sent as three separate ints, and nothing here checks that
     * they belong together.
     */
    public Observable<BaseBean> modifyAddress(int provinceId,int cityId,int areaId){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .modifyAddress(provinceId,cityId,areaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    /**
     * cardName and idCard pass through as plain strings, with no format check in this layer.
     */
    public Observable<BaseBean> realNameAuth(String cardName,String idCard){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .realNameAuth(cardName,idCard)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    /**
     * observeOn comes before subscribeOn here, unlike most methods in this class. In RxJava the
     * position of subscribeOn does not change which scheduler the upstream subscription uses, and
     * observeOn still moves delivery to the main thread, so the threading matches the other
     * methods.
     */
    public Observable<BaseBean> feedback(String feedBack){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .feedback(feedBack)
                .observeOn(AndroidSchedulers.mainThread())//切换到主线程;
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same reversed operator order as feedback, with the same threading result.
     */
    public Observable<CommonQuestionBean> getCommonQuestion(){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .getCommonQuestion()
                .observeOn(AndroidSchedulers.mainThread())//切换到主线程;
                .subscribeOn(Schedulers.io());
    }

    /**
     * status and pageNume go through unchanged; no status value is checked or mapped here.
     */
    public Observable<ShopOrderBean> getShopOrder(int status,int pageNume){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .getShopOrder(status,pageNume)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    /**
     * Same parameters as getShopOrder, sent to IMine.getTestOrder and typed as TestOrderBean.
     */
    public Observable<TestOrderBean> getTestOrder(int status,int pageNume){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .getTestOrder(status,pageNume)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    /**
     * Identifies the order by orderNum together with memberId; the reply is a raw BaseBean with no
     * payload type.
     */
    public Observable<BaseBean> cancelOrder(String orderNum, int memberId){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .cancelOrder(orderNum,memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    /**
     * Takes the same orderNum and memberId pair as cancelOrder.
     */
    public Observable<BaseBean> deleteOrder(String orderNum, int memberId){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .deleteOrder(orderNum,memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    /**
     * way and money are Strings, so any amount formatting is left to the caller. All five values
     * are forwarded unchanged in the order shown.
     */
    public Observable<BaseBean> refundOrder(int memberId,String way,String money,String remark,int serviceOrderGoodsId){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .refundOrder(memberId,way,money,remark,serviceOrderGoodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    /**
     * goodsScore is an int while serviceScore is a String, and images is a single String rather
     * than a list. Each value is passed through unchanged in this order.
     */
    public Observable<BaseBean> addGoodsEvaluate(int goodsId,String content,int goodsScore,String images,String serviceScore){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .addGoodsEvaluate(goodsId,content,goodsScore,images,serviceScore)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    /**
     * Sends memberId and serviceOrderId, and returns the reply typed as RefundAftermarketBean.
     */
    public Observable<RefundAftermarketBean> getRefundAftermarket(int memberId,int serviceOrderId){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .getRefundAftermarket(memberId,serviceOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    /**
     * The reply is typed as a BaseBean carrying an ArrayList of Integers; this method neither
     * reads nor transforms it.
     */
    public Observable<BaseBean<ArrayList<Integer>>> buyAgain(String orderNum){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .buyAgain(orderNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }
    /**
     * pageNum goes before type, the same order used in the IMine.getSchoolActive call.
     */
    public Observable<SchoolActiveBean> getSchoolActive(int pageNum,int type){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .getSchoolActive(pageNum, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    /**
     * Sends only activeId; the reply is a raw BaseBean.
     */
    public Observable<BaseBean> enrollActive(int activeId){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .enrollActive(activeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    /*=============课程接口开始=================*/
    public Observable<MyClassBean> getMyClass(int page, int limit){
        // page and limit are forwarded as given to IMine.getMyClass, with no defaults applied
        // here.
        return HttpRequest.getInstance()
                .create(IMine.class)
                .getMyClass(page, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    public Observable<MyClassDetailsBean> getMyClassDetails(int id){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .getMyClassDetails(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    /**
     * category is a boxed Long and may be null, unlike the primitive memberId and classId. The
     * three values go in that order, and the reply is typed as WxPayBean.
     */
    public Observable<WxPayBean> getMyClassPaySign(int memberId,int classId,Long category){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .getMyClassPaySign(memberId, classId, category)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    public Observable<MyContractBean> getMyContract(){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .getMyContract()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    /**
     * The int id is forwarded unchanged to IMine.getMyContractDetails.
     */
    public Observable<MyContractDetailsBean> getMyContractDetails(int id){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .getMyContractDetails(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    /*活动所有评论*/
    public Observable<SchoolActiveCommentBean> getActivityEvaluateList(int memberId, int itemId, int pageNum, int pageSize){
        // Four ints are sent in the order memberId, itemId, pageNum, pageSize, so swapping any two
        // at a call site still compiles.
        return HttpRequest.getInstance()
                .create(IMine.class)
                .getActivityEvaluateList(memberId, itemId, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    /**
     * score is a plain int with no range check in this layer; content is forwarded unchanged.
     */
    public Observable<BaseBean> activityEvaluateAdd(int memberId, int itemId, int score, String content){
        return HttpRequest.getInstance()
                .create(IMine.class)
                .activityEvaluateAdd(memberId, itemId, score, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;
    }

    public Observable<TuWenOrderBean> getTuWenOrderList(int MID){

        // Only MID comes from the caller. Constants.SCHOOLTYPE and Constants.STUID fill the first
        // two arguments of IMine.medicineOrderList, so changing those constants changes every such
        // request.
        return HttpRequest.getInstance()
                .create(IMine.class)
                .medicineOrderList(Constants.SCHOOLTYPE,Constants.STUID,MID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;

    }
    public Observable<YuYueClassBean> getClassList(int MID){

        // Sends Constants.STUID ahead of the caller's MID to IMine.getClassList.
        return HttpRequest.getInstance()
                .create(IMine.class)
                .getClassList(Constants.STUID,MID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;

    }

    public Observable<ZongJieBean> getOpinion(String id){

        // id is a String here, unlike the int ids of the other detail lookups, and is passed
        // unchanged to IMine.getOpinion.
        return HttpRequest.getInstance()
                .create(IMine.class)
                .getOpinion(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());//切换到主线程;

    }

}
