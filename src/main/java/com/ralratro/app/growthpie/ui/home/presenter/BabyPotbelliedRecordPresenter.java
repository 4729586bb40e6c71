/*
 * Records baby care entries for one student: urine and stool entries, sleep, and milk expressing,
 * plus photo upload. The student id, school type and time are held in fields that the setters must
 * fill before any add call, or the requests carry 0 and null. Urine and stool both go through
 * addFeces with a type code. After a successful add, the feces and sleep paths post a
 * RefreshTaskEvent, toast the server message and report success to the view.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.view.IUploadView;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.event.RefreshTaskEvent;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.BabyTaskModel;
import com.ralratro.app.growthpie.ui.home.view.IBabyPotbelliedRecordView;
import com.ralratro.app.growthpie.utils.UploadImgUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe: 宝宝便便信息添加
 */
public class BabyPotbelliedRecordPresenter extends BasePresenter<BabyTaskModel, IBabyPotbelliedRecordView> {


    /**
     * Set by setStudentId and read by each add request.
     */
    private int studentId;
    private int schoolType;
    /**
     * Sent with the feces and milk expressing requests. addSleep does not send it.
     */
    private String time;

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setSchoolType(int schoolType) {
        this.schoolType = schoolType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void uploadImg(String imgUrl) {
        // The view is cast to IUploadView, so the attached view must implement it. The school type
        // comes from Constants, not from the schoolType field.
        UploadImgUtils.getInstance().upload((IUploadView) getView(), imgUrl, Constants.SCHOOLTYPE, 11);
    }


    /**
     * 功能：添加便便信息-尿
     * 参数：count：尿的次数
     */
    public void addHush(int count, String remark, String imgUrl) {
        // Type 1 is the urine entry: only count is set, and shape and color are null.
        addFeces(1, count, null, null, remark, imgUrl);
    }
    /**
     * 功能：添加便便信息-大便
     * 参数：color: 颜色
     * shape:形状
     */
    public void addPotbelliedTrait(Integer shape, Integer color, String remark, String imgUrl) {
        // Type 2 is the stool entry: count is null, and shape and color are set.
        addFeces(2, null, shape, color, remark, imgUrl);
    }

    public void addFeces(Integer type, Integer count, Integer shape, Integer color, String remark, String imgUrl) {
        model.addFeces(studentId, schoolType, type, count, shape, color, remark, imgUrl, time)
                .subscribe(new BaseTokenObserver<BaseBean>(getView()) {
                    @Override
                    public void next(BaseBean baseBean) {
                        // The event is posted before the toast and the view check, so
                        // RefreshTaskEvent subscribers are notified even when this view is gone.
                        EventBus.getDefault().post(new RefreshTaskEvent());
                        ToastUtils.show(baseBean.getMsg());
                        if (getView() != null) {
                            getView().onSuccess(null);
                        }
                    }
                });
    }

    /**
     * 功能：添加睡眠信息
     */
    public void addSleep(String sleepStart, String sleepEnd, String remark, String imgUrl) {
        model.addSleep(studentId, schoolType, sleepStart, sleepEnd, remark, imgUrl)
                .subscribe(new BaseTokenObserver<BaseBean>(getView()) {
                    @Override
                    public void next(BaseBean baseBean) {
                        EventBus.getDefault().post(new RefreshTaskEvent());
                        ToastUtils.show(baseBean.getMsg());
                        if (getView() != null) {
                            getView().onSuccess(null);
                        }
                    }
                });
    }

    /**
     * 功能：添加吸奶信息
     */
    public void addExpressingMilk(int volumeL, int volumeR, long actionTime, int station, String remark, String imgUrl) {
        model.addExpressingMilk(studentId, schoolType, time, volumeL, volumeR, actionTime, station, remark, imgUrl)
                .subscribe(new BaseTokenObserver<BaseBean>(getView()) {
                    @Override
                    public void next(BaseBean baseBean) {
                        // Unlike the feces and sleep requests, this one posts no RefreshTaskEvent.
                        ToastUtils.show(baseBean.getMsg());
                        if (getView() != null) {
                            getView().onSuccess(null);
                        }
                    }
                });
    }
}
