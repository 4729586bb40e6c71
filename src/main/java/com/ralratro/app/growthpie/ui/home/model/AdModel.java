/*
 * Submits a comment through the IExpert service, returning an Observable that runs the request on
 * the io scheduler and delivers the result on the Android main thread.
 */
package com.ralratro.app.growthpie.ui.home.model;

import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.http.IExpert;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AdModel implements IModel {

    /**
     * Passes every argument through unchanged and in the same order; nothing is checked here, so
     * callers must supply the values the request expects.
     */
    public Observable<BaseBean> addComment(String token, int courseId, int userId, String phoneNo, String content, int haveAppointment, int height, int weight, int year, int month) {
        return HttpRequest.getInstance().create(IExpert.class)
                .addComment(token, courseId, userId, phoneNo, content, haveAppointment, height, weight, year, month)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
