/*
 * Groups general requests spread over three services: the baby list and verification codes via
 * ICommon, milestone status via ICommon, the version check via IMine, and account binding via
 * ICash. Each result arrives on the Android main thread with the request subscribed on the io
 * scheduler. In isDoneMilestone and getVersionInfo, observeOn comes before subscribeOn, but in
 * RxJava subscribeOn takes effect wherever it sits, so the threading matches the other methods.
 */
package com.ralratro.app.growthpie.ui.home.model;

import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.growthpie.bean.BabyListBean;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.SubmitMilestoneBean;
import com.ralratro.app.growthpie.bean.VersionInfoBean;
import com.ralratro.app.growthpie.http.ICash;
import com.ralratro.app.growthpie.http.ICommon;
import com.ralratro.app.growthpie.http.IMine;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CommonModel implements IModel {

    public Observable<BabyListBean> getBabyList() {
        return HttpRequest.getInstance().create(ICommon.class)
                .getBabyList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * phone and type are forwarded unchanged; the result wraps a string payload.
     */
    public Observable<BaseBean<String>> sendCode(String phone, int type) {
        return HttpRequest.getInstance().create(ICommon.class)
                .sendCode(phone, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 里程碑是否已完成
     */
    public Observable<SubmitMilestoneBean> isDoneMilestone(int babyId, int milestoneId, int type) {
        return HttpRequest.getInstance().create(ICommon.class)
                .isDoneMilestone(babyId, milestoneId, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 查看是否有新版本
     */
    public Observable<VersionInfoBean> getVersionInfo(String version) {
        // Always passes the fixed value 1 ahead of the version string the caller supplies.
        return HttpRequest.getInstance().create(IMine.class)
                .getVersionInfo(1, version)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 绑定微信账号
     *
     * @param openId
     */
    public Observable<BaseBean<String>> bindWx(String openId) {
        // Uses the ICash service, unlike the other methods here, forwarding openId unchanged.
        return HttpRequest.getInstance().create(ICash.class)
                .bindWx(openId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
