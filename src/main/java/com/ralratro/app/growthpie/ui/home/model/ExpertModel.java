/*
 * Wraps the expert calls of IExpert for education experts, medical experts, doctor details,
 * orders, payments, comments and follows. Each method gets an IExpert implementation from the
 * shared HttpRequest instance, forwards its arguments and returns the Observable with its threads
 * already set. Most methods run the request on the io scheduler and deliver the result on the
 * Android main thread, so a presenter can update views straight away. The two payment-order
 * methods deliver on a new worker thread instead. The class declares no fields, so its methods can
 * be called in any order.
 */
package com.ralratro.app.growthpie.ui.home.model;

import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.http.HttpRequest;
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
import com.ralratro.app.growthpie.http.IExpert;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ExpertModel implements IModel {

    /**
     * 育儿专家 - 获取专家擅长年龄
     */
    public Observable<EducationExpertAgeBean> getEducationExpertAge() {
        // The argument is fixed to "2", so callers cannot choose it. subscribeOn moves the request
        // onto the io scheduler, and observeOn hands the result back on the main thread.
        return HttpRequest.getInstance().create(IExpert.class).getEducationExpertAge("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 育儿专家 - 专家列表
     *
     * @param page
     * @param limit
     */
    public Observable<EducationExpertBean> getEducationExpert(Integer page, Integer limit) {
        // The boxed page and limit are forwarded as given, so a null from the caller reaches
        // IExpert unchanged.
        return HttpRequest.getInstance().create(IExpert.class).getEducationExpert(page, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 育儿专家 - 育儿专家详情
     *
     * @param expertId 育儿专家id
     * @param page     页码
     * @param limit    条数
     */
    public Observable<EducationExpertDetailsBean> getEducationExpertDetails(int expertId, int page, int limit) {
        // Unlike getEducationExpert, page and limit are primitive ints here, so they can never be
        // null when forwarded.
        return HttpRequest.getInstance().create(IExpert.class).getEducationExpertDetails(expertId, page, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 医疗专家 - 专家科目分类
     */
    public Observable<MedicalDepartmentBean> getMedicalExpertDepartment() {
        // Takes no input, so every call issues the same request. The result comes back on the main
        // thread.
        return HttpRequest.getInstance().create(IExpert.class).getMedicalExpertDepartment()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 医疗专家 - 专家列表
     *
     * @param page   页码
     * @param limit  条数
     * @param search 医生姓名，位置
     * @param hospitalId 科目id
     */
    public Observable<MedicalExpertBean> getMedicalExpertList(Integer page, Integer limit, String search,int hospitalId) {
        // page, limit, search and hospitalId are forwarded in the order received. search is not
        // checked here, so null or an empty string is passed through as is.
        return HttpRequest.getInstance().create(IExpert.class).getMedicalExpertList(page, limit, search,hospitalId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 医疗专家 - 关注列表
     *
     * @param babyId 宝宝id
     */
    public Observable<MedicalExpertBean> getMedicalCollectList(int babyId) {
        // Returns the same MedicalExpertBean type as getMedicalExpertList, so one result handler
        // can serve both lists. This one is keyed only by babyId.
        return HttpRequest.getInstance().create(IExpert.class).getMedicalCollectList(babyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 三级医院判断详情
     *
     * @param doctorId 医生id
     * @param page     页码
     * @param limit    条数
     */
    public Observable<DoctorDetailsBean> getDoctorDetails(int doctorId, int page, int limit) {
        // doctorId, page and limit are forwarded unchanged, and the result is delivered on the
        // main thread like the other lookups.
        return HttpRequest.getInstance().create(IExpert.class).getDoctorDetails(doctorId, page, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新订单服务状态
     */
    public Observable<BaseBean<BaseBean.DataBean>> order(String demand, String wxPayInfo, int status,
                                                         int type, int number, int expertId,
                                                         double price, int service,
                                                         String serviceName, String serviceNumber, int id) {
        // All eleven values go to IExpert.order in a single request, with price sent as a double.
        // The reply is a BaseBean wrapping BaseBean.DataBean.
        return HttpRequest.getInstance()
                .create(IExpert.class)
                .order(wxPayInfo, demand, status, type, number, expertId, price, service, serviceName, serviceNumber, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 创建 支付宝订单
     */
    public Observable<AliPayBean> getAliPayOrderInfo(String orderId, int type, double price, String expertName, String serviceName) {
        // The result is observed on Schedulers.newThread() rather than the main thread. A
        // subscriber therefore receives the order info on a fresh worker thread and must switch to
        // the main thread itself before touching views.
        return HttpRequest.getInstance()
                .create(IExpert.class)
                .getAliPayOrderInfo(orderId, type, price, expertName, serviceName)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread());
    }

    /**
     * 创建 微信支付订单
     */
    public Observable<WxPayBean> getWxPayInfo(String orderId, String expertName, String serviceName) {
        // Uses the same threading as getAliPayOrderInfo: the request runs on io, and the WxPayBean
        // is delivered on a new thread, not the main thread.
        return HttpRequest.getInstance()
                .create(IExpert.class)
                .getWxPayInfo(orderId, expertName, serviceName)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread());
    }

    /**
     * 获取专家评价 - 获取专家评价
     */
    public Observable<ExpertCommentBean> getExpertComment(int articleHospitalId, int page) {
        // articleHospitalId and page are forwarded as given. Unlike the other paged lookups in
        // this class, there is no limit argument.
        return HttpRequest.getInstance().create(IExpert.class)
                .getExpertComment(articleHospitalId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * 关注 - 添加关注
     */
    public Observable<BaseBean<CollectBean>> addCollect(int id) {
        // Calls IExpert.addCollection, whose name differs from this method's, with the single id.
        // The reply is wrapped as BaseBean<CollectBean> and delivered on the main thread.
        return HttpRequest.getInstance().create(IExpert.class)
                .addCollection(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
