package com.ralratro.app.growthpie.ui.home.model;

import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.bean.TemperatureAccountBean;
import com.ralratro.app.growthpie.http.IBabyTask;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Temperature record calls on IBabyTask; work runs on io and results arrive on the main thread.
 */
public class TemperatureModel implements IModel {

    /**
     * 家庭登录主页(用户) - 添加体温
     * @param family_id
     * @param type              // 0 今天 12点~次日12点 1 12小时以前 2 12小时以后
     * @param temperatureDay
     * @param temperatureDegree
     * @param temperatureTime
     * @param remark
     */
    public Observable<SignInSuccessBean> addTemperature(int family_id, int type, String temperatureDay, double temperatureDegree, String temperatureTime, String remark) {
        // type is 0, 1 or 2 as listed above. Day and time are strings with no format check here,
        // and the degree is sent as a double.
        return HttpRequest.getInstance().create(IBabyTask.class).addTemperature(family_id,type,temperatureDay,temperatureDegree,temperatureTime,remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 家庭登录主页(用户) - 获取七天内的体温
     * @param day
     * @param family_id
     * @param type
     */
    public Observable<BaseBean<List<String>>> getTemperatureOnWeek(String day,int family_id,int type) {
        // The reply data is a plain list of strings, and any parsing is left to the caller.
        return HttpRequest.getInstance().create(IBabyTask.class).getTemperatureOnWeek(day,family_id,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 家庭登录主页(用户) - 根据日期获取当天的体温
     * @param day
     * @param family_id
     * @param type
     */
    public Observable<TemperatureAccountBean> getTemperatureAccountByDate(String day,int family_id,int type) {
        return HttpRequest.getInstance().create(IBabyTask.class).getTemperatureAccountByDate(day,family_id,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 家庭登录主页(用户) - 按钮置灰,记录編輯 & 屬症（體溫按天建立）
     * id 添加返 回id 编辑已有 id
     * @param id
     * @param days
     * @param body_temperature
     * @param body_temperature_time
     * @param remark
     */
    public Observable<BaseBean> editTemperature(int id,String days, double body_temperature, String body_temperature_time, String remark) {
        // id is the one addTemperature returned for a new record, or an existing record's id. No
        // family id or type is sent when editing.
        return HttpRequest.getInstance().create(IBabyTask.class).editTemperature(id,days,body_temperature,body_temperature_time,remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 刪除 日常記錄 （體溫）
     * @param temperature_id
     */
    public Observable<BaseBean> deleteTemperature(int temperature_id) {
        // Only the record id is sent; no family id goes with it.
        return HttpRequest.getInstance().create(IBabyTask.class).deleteTemperature(temperature_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
