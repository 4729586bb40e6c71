/*
 * Gives presenters Observables for the baby task requests: stool, sleep, feeding, expressing milk,
 * task statistics and growth records. Each method creates the IBabyTask service from HttpRequest,
 * forwards its arguments unchanged in the declared order, subscribes on the io scheduler and
 * observes on the Android main thread. No state is kept between calls. SleepFragment's screen uses
 * this as its model type, and its upload chain produces the comma-joined id string that addSleep
 * carries.
 */
package com.ralratro.app.growthpie.ui.home.model;

import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.growthpie.bean.BabyTaskChartCountBean;
import com.ralratro.app.growthpie.bean.BabyTaskCountBean;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.ComplementaryNameBean;
import com.ralratro.app.growthpie.bean.GrowthDevelopmentCountBean;
import com.ralratro.app.growthpie.bean.GrowthDevelopmentCountChartBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.http.IBabyTask;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BabyTaskModel implements IModel {

    /**
     * 大小便新增
     *
     * @param applyStudentId
     * @param applySchoolId
     * @param faecesType
     * @param color
     * @param consistency
     * @param isFever
     * @param date
     * @param time
     * @param note
     * @return
     */
    public Observable<BaseBean> addFeces(int applyStudentId, int applySchoolId, Integer faecesType, Integer color, Integer consistency,
                                         Integer isFever, String date, String time, String note) {
        // The four detail fields are boxed Integers, so callers may leave any of them null; date
        // and time travel as separate strings.
        return HttpRequest
                .getInstance()
                .create(IBabyTask.class)
                .addFeces(applyStudentId, applySchoolId, faecesType, color, consistency, isFever, date, time, note)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 睡眠新增
     *
     * @param applyStudentId
     * @param applySchoolId
     * @param startTime
     * @param endTime
     * @param note             笔记
     * @param imageNodeIdList  图片，逗号拼接
     * @return
     */
    public Observable<BaseBean> addSleep(int applyStudentId, int applySchoolId, String startTime, String endTime,
                                         String note, String imageNodeIdList) {
        // SleepFragment builds imageNodeIdList as upload ids joined by commas, such as "11,12", or
        // passes null when no image is attached; both times are sent as the "yyyy-MM-dd HH:mm"
        // text that screen shows.
        return HttpRequest
                .getInstance()
                .create(IBabyTask.class)
                .addSleep(applyStudentId, applySchoolId, startTime, endTime, note, imageNodeIdList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 哺乳记录新增
     *
     * @param applyStudentId
     * @param applySchoolId
     * @param feedType
     * @param breastSide 侧边 0左 1右
     * @param startTime
     * @param endTime
     * @param lduration
     * @param rduration
     * @param note
     * @return
     */
    public Observable<SignInSuccessBean> addSuckle(int applyStudentId, int applySchoolId, int feedType, Integer breastSide,
                                                   String startTime,
                                                   String endTime, Integer lduration, Integer rduration, String note, String bottleImageList, String supplemental) {
        // breastSide and both durations are boxed and may be null; bottleImageList and
        // supplemental are forwarded as given, after note.
        return HttpRequest.getInstance()
                .create(IBabyTask.class)
                .addSuckle(applyStudentId, applySchoolId, feedType, breastSide, startTime, endTime, lduration, rduration, note, bottleImageList, supplemental)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 哺乳记录，查询辅食名称
     *
     * @return
     */
    public Observable<ComplementaryNameBean> getComplementaryName() {
        // Takes no arguments, so every call issues the same request.
        return HttpRequest.getInstance()
                .create(IBabyTask.class)
                .getComplementaryName()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 哺乳记录，添加辅食名称
     *
     * @param name
     * @return
     */
    public Observable<BaseBean> addComplementaryName(String name) {
        // The name is sent as given, with no trimming or empty check here.
        return HttpRequest.getInstance()
                .create(IBabyTask.class)
                .addComplementaryName(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 挤奶新增
     *
     * @param applyStudentId
     * @param applySchoolId
     * @param expressTime
     * @param expressType    挤奶类型 0母乳 1奶粉
     * @param expressVolume  挤奶容量
     * @param expressUnit    0ml 1oz
     * @param expressSide    0左 1右 2双侧
     * @param note
     * @param imageNodeIdList
     * @return
     */

    public Observable<BaseBean> addExpressingMilk(int applyStudentId, int applySchoolId, String expressTime,
                                                  int expressType, int expressVolume, long expressUnit, int expressSide, String note, String imageNodeIdList) {
        // expressUnit is typed long while the other codes are int; every value is forwarded
        // unchanged in the declared order.
        return HttpRequest.getInstance()
                .create(IBabyTask.class)
                .addExpressingMilk(applyStudentId, applySchoolId, expressTime, expressType, expressVolume, expressUnit, expressSide, note, imageNodeIdList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 婴儿任务接口，按时间段查询类型统计,
     *
     * @param day 情况 0 今天 1 昨天 2 本周 3 上周
     */
    public Observable<BabyTaskCountBean> getBabyTaskCount(int applyStudentId, int applySchoolId, Integer day) {
        // day is boxed and may be null; the coded values are listed in the Javadoc above.
        return HttpRequest.getInstance()
                .create(IBabyTask.class)
                .getBabyTaskCount(applyStudentId, applySchoolId, day)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 婴儿任务，根据近七天或近30天查询
     *
     * @param applyStudentId
     * @param applySchoolId
     * @param day
     * @return
     */
    public Observable<BabyTaskChartCountBean> getBabyTaskChartCount(int applyStudentId, int applySchoolId, int day, Integer status) {
        // status is boxed and may be null, while day is a plain int.
        return HttpRequest.getInstance()
                .create(IBabyTask.class)
                .getBabyTaskChartCount(applyStudentId, applySchoolId, day, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 成长发育新增
     *
     * @param applyStudentId
     * @param applySchoolId
     * @param growTitle
     * @param growDate
     * @param growTime
     * @param growHeight
     * @param growWeight
     * @param growHeadsize
     * @param growNote
     * @return
     */
    public Observable<SignInSuccessBean> addGrowthDevelopment(int applyStudentId, int applySchoolId, String growTitle,
                                                              String growDate, String growTime, String growHeight,
                                                              String growWeight, String growHeadsize, String growNote) {
        // All measurements are strings, so any number formatting is left to the caller.
        return HttpRequest.getInstance()
                .create(IBabyTask.class)
                .addGrowthDevelopment(applyStudentId, applySchoolId, growTitle, growDate, growTime, growHeight, growWeight, growHeadsize, growNote)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 成长发育，查询日列表
     *
     * @param date
     */
    public Observable<BaseBean<List<String>>> getGrowthDevelopmentCountDate(String date, int applyStudentId, int applySchoolId) {
        // Unlike the other growth queries, the date comes first here, ahead of the student and
        // school ids, and callers must keep that order.
        return HttpRequest.getInstance()
                .create(IBabyTask.class)
                .getGrowthDevelopmentCountDate(date, applyStudentId, applySchoolId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 成长发育 按日期统计
     *
     * @param date
     * @param applyStudentId
     * @param applySchoolId
     * @return
     */
    public Observable<GrowthDevelopmentCountBean> getGrowthDevelopmentCount(String date, int applyStudentId, int applySchoolId) {
        // Also takes the date first, followed by the two ids.
        return HttpRequest.getInstance()
                .create(IBabyTask.class)
                .getGrowthDevelopmentCount(date, applyStudentId, applySchoolId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 成长发育 按图表统计
     *
     * @param applyStudentId
     * @param applySchoolId
     * @return
     */
    public Observable<GrowthDevelopmentCountChartBean> getGrowthDevelopmentCountChart(int applyStudentId, int applySchoolId, int day) {
        // Takes a day argument after the ids, as getBabyTaskChartCount does.
        return HttpRequest.getInstance()
                .create(IBabyTask.class)
                .getGrowthDevelopmentCountChart(applyStudentId, applySchoolId, day)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 成长发育 删除
     *
     * @param id
     * @return
     */
    public Observable<BaseBean> deleteGrowthDevelopment(int id) {
        // Only the record id is sent.
        return HttpRequest.getInstance()
                .create(IBabyTask.class)
                .deleteGrowthDevelopment(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 成长发育 编辑
     *
     * @param id
     * @param growTitle
     * @param growDate
     * @param growTime
     * @param growHeight
     * @param growWeight
     * @param growHeadsize 头部
     * @param growNote
     * @return
     */
    public Observable<BaseBean> editGrowthDevelopment(int id, String growTitle, String growDate, String growTime, String growHeight,
                                                      String growWeight, String growHeadsize, String growNote) {
        // Identified by record id alone; the student and school ids are not part of an edit.
        return HttpRequest.getInstance()
                .create(IBabyTask.class)
                .editGrowthDevelopment(id, growTitle, growDate, growTime, growHeight, growWeight, growHeadsize, growNote)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
