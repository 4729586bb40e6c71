/*
 * Wraps four IHome calls: the interaction categories for a phase, an interaction list, recording a
 * watch, and a symptom-screening guideline lookup. Each method runs its request on the io
 * scheduler and delivers the result on the Android main thread. The class declares no fields.
 */
package com.ralratro.app.growthpie.ui.home.model;

import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.InteractionBean;
import com.ralratro.app.growthpie.bean.InteractionTypeBean;
import com.ralratro.app.growthpie.bean.ScreenGuidelineBean;
import com.ralratro.app.growthpie.http.IHome;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ParentChildInteractionModel implements IModel {

    /**
     * & 亲子互动 - 互动按月分类列表
     *
     * @param phase phase id 宝宝阶段id
     */
    public Observable<InteractionTypeBean> getParentChildInteractionType(int phase) {
        // phase is forwarded unchanged to IHome.getParentChildInteractionType.
        return HttpRequest.getInstance().create(IHome.class).getParentChildInteractionType(phase)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * & 亲子互动 - 亲子互动列表
     *
     * @param id
     */
    public Observable<InteractionBean> getInteraction(int id) {
        // id is forwarded to IHome.getInteraction as given, and the InteractionBean is delivered
        // on the main thread.
        return HttpRequest.getInstance().create(IHome.class).getInteraction(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * & 亲子互动 - 观看记录
     *
     * @param userId    用户id
     * @param contentId 课程id
     */
    public Observable<BaseBean> recordWatch(int userId, int contentId) {
        // userId and contentId are sent in that order. The reply is a bare BaseBean with no typed
        // payload.
        return HttpRequest.getInstance().create(IHome.class).recordWatch(userId, contentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 症状筛查 - 症状指南
     *
     * @param user_id
     * @param program_id
     */
    public Observable<ScreenGuidelineBean> getScreenGuideline(int user_id, int program_id) {
        // Calls the same IHome interface as the interaction methods, for the screening guideline.
        // user_id comes before program_id.
        return HttpRequest.getInstance().create(IHome.class).getScreenGuideline(user_id, program_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
