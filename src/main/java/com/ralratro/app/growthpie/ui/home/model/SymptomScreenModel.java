/*
 * Wraps three IHome lookups for symptom screening: the screening stages for a symptom type and
 * baby, the child screening table for a stage and family, and the details of one table. Each runs
 * on the io scheduler and emits on the Android main thread.
 */
package com.ralratro.app.growthpie.ui.home.model;

import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.growthpie.bean.ScreenChildBean;
import com.ralratro.app.growthpie.bean.SymptomScreenBean;
import com.ralratro.app.growthpie.bean.SymptomScreenDetailsBean;
import com.ralratro.app.growthpie.http.IHome;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SymptomScreenModel implements IModel {

    /**
     * 症状筛查 - 检测阶段
     *
     * @param symptomType 症状类型（0口腔，1耳鼻咽喉，2智力发育）
     * @param babyId      宝宝id
     */
    public Observable<SymptomScreenBean> getScreen(int symptomType, int babyId) {
        // symptomType is forwarded as is, with no range check here, so a value outside the
        // documented ones reaches IHome unchanged.
        return HttpRequest.getInstance().create(IHome.class).getScreen(symptomType, babyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 症状筛查 - 儿童筛查表
     *
     * @param screeningPhasesId 筛查阶段id
     * @param familyId          家庭id
     */
    public Observable<ScreenChildBean> getChildScreen(int screeningPhasesId, int familyId) {
        // screeningPhasesId is sent first, then familyId.
        return HttpRequest.getInstance().create(IHome.class).getChildScreen(screeningPhasesId, familyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 症状筛查 - 儿童筛查表详情
     *
     * @param id screen_details id 儿童筛查表id
     */
    public Observable<SymptomScreenDetailsBean> getScreenDetails(int id) {
        // Takes only the table id and returns a SymptomScreenDetailsBean on the main thread.
        return HttpRequest.getInstance().create(IHome.class).getScreenDetails(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
