/*
 * Wraps the milestone calls of IMilestone: the milestone list, submitting or back-filling a
 * milestone, and monthly movement tips. It also covers the title, detail, other-detail and
 * earlier-record lookups for one milestone. Each method builds an IMilestone call from the shared
 * HttpRequest instance and places observeOn before subscribeOn. In RxJava, subscribeOn applies to
 * the upstream subscription wherever it sits, so the request still runs on the io scheduler and
 * results still arrive on the Android main thread. The class declares no fields.
 */
package com.ralratro.app.growthpie.ui.home.model;

import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.MilestoneBean;
import com.ralratro.app.growthpie.bean.MilestoneDetailsBean;
import com.ralratro.app.growthpie.bean.MilestoneOtherDetailsBean;
import com.ralratro.app.growthpie.bean.MilestonePreviouslyBean;
import com.ralratro.app.growthpie.bean.SubmitMilestoneBean;
import com.ralratro.app.growthpie.bean.TipMovementBean;
import com.ralratro.app.growthpie.http.IMilestone;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

public class MilestoneModel extends CommonModel {

    /**
     * 获取里程碑 List
     */
    public Observable<MilestoneBean> getMilestone(int record_id,int limit,int page) {
        // Arguments go out as record_id, limit, page. That puts limit before page, the reverse of
        // the page, limit order used in ExpertModel.
        return HttpRequest.getInstance()
                .create(IMilestone.class)
                .getMilestone(record_id,limit,page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 提交 里程碑 数据
     * 补录里程碑
     * @param type   1 提交里程碑数据    2 补录里程碑数据
     */
    public Observable<SubmitMilestoneBean> submitMilepost(RequestBody record_id,
                                                          RequestBody time,
                                                          RequestBody name_id,
                                                          RequestBody base_milepost_id,
                                                          RequestBody music_url,
                                                          int type) {
        // The five RequestBody parts are passed through untouched, so the caller must build each
        // one before calling. type is sent as a plain int alongside them, not as a RequestBody.
        return HttpRequest.getInstance()
                .create(IMilestone.class)
                .submitMilepost(record_id,time,name_id,base_milepost_id,music_url,type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取 按月 运动提示
     * 月份 0 1 2 3 4 5 6 7 8 9 10 11 12
     */
    public Observable<TipMovementBean> getTipMovementMonth(int record_id,int month) {
        // month is forwarded without a range check, so a value outside the listed 0 to 12 reaches
        // IMilestone as is.
        return HttpRequest.getInstance()
                .create(IMilestone.class)
                .getTipMovementMonth(record_id,month)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取 按月 运动提示 数据 List
     * 月份 0 1 2 3 4 5 6 7 8 9 10 11 12
     */
    public Observable<BaseBean<TipMovementBean.DataBean.DetailBean>> getTipMovementWithMonth(int month) {
        // Unlike getTipMovementMonth, no record_id is sent, only the month. The result is the
        // DetailBean nested in TipMovementBean, wrapped in BaseBean.
        return HttpRequest.getInstance()
                .create(IMilestone.class)
                .getTipMovementWithMonth(month)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    /**
     * 获里程碑下级内容
     * @param milestone_record_id  里程碑记录id
     */
    public Observable<MilestonePreviouslyBean> getMilestoneDetailsTitle(int record_id, int milestone_record_id,int type) {
        // Returns MilestonePreviouslyBean, the same type as getMilestonePreviously, and takes the
        // same three ints in the same order.
        return HttpRequest.getInstance()
                .create(IMilestone.class)
                .getMilestoneDetailsTitle(record_id,milestone_record_id,type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    /**
     * 获里程碑 下面子内容
     */
    public Observable<MilestoneDetailsBean> getMilestoneDetails(int timeId) {
        // Keyed only by timeId, not by a record id or milestone record id.
        return HttpRequest.getInstance()
                .create(IMilestone.class)
                .getMilestoneDetails(timeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获里程碑下面 其他内容子内容
     * @param milestone_record_id  里程碑记录id
     */
    public Observable<MilestoneOtherDetailsBean> getMilestoneOtherDetails(int milestone_record_id) {
        // Needs only milestone_record_id. The MilestoneOtherDetailsBean comes back on the main
        // thread.
        return HttpRequest.getInstance()
                .create(IMilestone.class)
                .getMilestoneOtherDetails(milestone_record_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    /**
     * 获里程碑下面 之前的记录
     * @param milestone_record_id  里程碑记录id
     */
    public Observable<MilestonePreviouslyBean> getMilestonePreviously(int record_id,int milestone_record_id,int type) {
        // Takes the same arguments and returns the same result type as getMilestoneDetailsTitle;
        // only the IMilestone method called differs.
        return HttpRequest.getInstance()
                .create(IMilestone.class)
                .getMilestonePreviously(record_id,milestone_record_id,type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }




}
