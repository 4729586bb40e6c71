/*
 * Gives presenters Observables for the medication and discomfort record requests. Each method
 * creates the IBabyRecord service from HttpRequest, forwards its arguments unchanged, subscribes
 * on the io scheduler so the network work runs off the main thread, and observes on the Android
 * main thread so subscribers can update views. The class holds no state, so its methods can be
 * called in any order.
 */
package com.ralratro.app.growthpie.ui.home.model;

import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.bean.UncomfortableAccountBean;
import com.ralratro.app.growthpie.bean.UncomfortableSymptomBean;
import com.ralratro.app.growthpie.bean.UseMedicineAccountBean;
import com.ralratro.app.growthpie.http.IBabyRecord;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BabyRecordModel implements IModel {
    /**
     * 用药记录，添加
     *
     * @param taskId
     * @param applyStudentId
     * @param applySchoolId
     * @param medicineName
     * @param dose
     * @param unit
     * @param time
     * @param total
     * @param symptom
     */
    public Observable<SignInSuccessBean> addMedicinal(Integer taskId, int applyStudentId, int applySchoolId, String medicineName,
                                                      String dose, String unit, String time, int total, String symptom, String completeTime) {
        // taskId is boxed and so may be null, unlike the two int ids; completeTime is forwarded
        // after symptom in the same position order the service method takes.
        return HttpRequest
                .getInstance()
                .create(IBabyRecord.class)
                .addMedicinal(taskId, applyStudentId, applySchoolId, medicineName, dose, unit, time, total, symptom, completeTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 用药记录  根据年月查询日列表
     *
     * @param applyStudentId
     * @param applySchoolId
     * @param date
     * @return
     */
    public Observable<BaseBean<List<String>>> getMedicinalOnWeek(int applyStudentId, int applySchoolId, String date) {
        // The date string goes out exactly as the caller formats it; no parsing or checking
        // happens here.
        return HttpRequest
                .getInstance()
                .create(IBabyRecord.class)
                .getMedicinalOnWeek(applyStudentId, applySchoolId, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 用药记录，根据日期查询列表
     *
     * @param applyStudentId
     * @param applySchoolId
     * @param date
     * @return
     */
    public Observable<UseMedicineAccountBean> getMedicinalAccountByDate(int applyStudentId, int applySchoolId, String date) {
        // Same three identifying arguments as getMedicinalOnWeek, forwarded unchanged to the
        // per-date query.
        return HttpRequest
                .getInstance()
                .create(IBabyRecord.class)
                .getMedicinalAccountByDate(applyStudentId, applySchoolId, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 用药记录删除
     *
     * @param id
     * @return
     */
    public Observable<BaseBean> deleteMedicine(int id) {
        // Only the record id is sent; no student or school id accompanies the delete.
        return HttpRequest.getInstance()
                .create(IBabyRecord.class)
                .deleteMedicine(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取不适症状
     */
    public Observable<UncomfortableSymptomBean> getUncomfortableSymptom() {
        // Takes no arguments, so every call issues the same request.
        return HttpRequest.getInstance()
                .create(IBabyRecord.class)
                .getUncomfortableSymptom()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 宝宝不适新增
     *
     * @param taskId
     * @param applyStudentId
     * @param applySchoolId
     * @param symptom
     * @param time
     * @param nmeridian
     * @param note
     * @return
     */
    public Observable<SignInSuccessBean> addUncomfortable(Integer taskId, int applyStudentId, int applySchoolId, String symptom,
                                                 String time, String nmeridian, String note) {
        // As with addMedicinal, taskId may be null, and the remaining strings are forwarded in the
        // order the service declares them.
        return HttpRequest.getInstance()
                .create(IBabyRecord.class)
                .addUncomfortable(taskId, applyStudentId, applySchoolId, symptom, time, nmeridian, note)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 宝宝不适，根据年月查询日列表
     *
     * @param applyStudentId
     * @param applySchoolId
     * @param date
     * @return
     */
    public Observable<BaseBean<List<String>>> getUncomfortableOnWeek(int applyStudentId, int applySchoolId, String date) {
        return HttpRequest.getInstance()
                .create(IBabyRecord.class)
                .getUncomfortableOnWeek(applyStudentId, applySchoolId, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes the same student, school and date arguments as getUncomfortableOnWeek and forwards
     * them unchanged to the per-date discomfort query.
     */
    public Observable<UncomfortableAccountBean> getUncomfortableAccount(int applyStudentId, int applySchoolId, String date) {
        return HttpRequest.getInstance()
                .create(IBabyRecord.class)
                .getUncomfortableAccount(applyStudentId, applySchoolId, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
