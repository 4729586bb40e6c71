/*
 * Fetches the behaviour record questions and their saved answers for the current student, and
 * submits filled-in records as a JSON body. The fetch gives the view the questions first and then
 * the answers, both taken from the same response data.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.google.gson.Gson;
import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.bean.BabyActionRecordBean;
import com.ralratro.app.growthpie.bean.BabyActionRecordSubmitBean;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IBabyActionRecordView;

import java.util.ArrayList;
import java.util.Collection;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 功能：宝宝的行为表现记录
 */
public class BabyActionRecordPresenter extends BasePresenter<HomeModel, IBabyActionRecordView> {


    /**
     * 功能：获取宝宝的行为表现记录
     */
    public void getBabyActionRecordQuestion() {
        model.getBabyActionRecordQuestion(Constants.SCHOOLTYPE, Constants.STUID).subscribe(new BaseTokenObserver<BabyActionRecordBean>(getView()) {
            @Override
            public void next(BabyActionRecordBean babyActionRecordBean) {
                if (getView() != null) {
                    getView().getQuestion(babyActionRecordBean.getData().getBabyAction());
                    getView().getAnswer(babyActionRecordBean.getData().getAnswer());
                }
            }
        });
    }

    /**
     * 功能：提交宝宝的行为表现记录
     */
    public void submitBabyActionRecord(Collection<BabyActionRecordSubmitBean> recordSubmitBeans) {
        // The records are copied into an ArrayList and serialised by Gson into a JSON array, so an
        // empty collection is sent as []. The request body is typed as UTF-8 JSON.
        Gson gson = new Gson();
        ArrayList<BabyActionRecordSubmitBean> tempBeans = new ArrayList<>(recordSubmitBeans);
        String list = gson.toJson(tempBeans);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), list);
        model.submitBabyActionRecord(body).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean baseBean) {
                String msg = baseBean.getMsg();
                // The view is told of success with the value 1. The server message is toasted
                // after the view check, so it shows even when the view is gone.
                if (getView() != null) {
                    getView().onSuccess(1);
                }
                ToastUtils.show(msg);
            }
        });
    }

    private RequestBody buildParams(String replyListStr) {
        return RequestBody.create(null, replyListStr);
    }
}
