/*
 * Fetches the health self-test questions for a type, student and school type, then saves the
 * answers, both through HomeModel. Results reach IQuestionListView only while the view exists.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.HealthyBean;
import com.ralratro.app.growthpie.bean.SurveySaveBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IQuestionListView;

/**
 * Describe: 健康自测题目与提交
 */
public class QuestionListPresenter extends BasePresenter<HomeModel, IQuestionListView> {

    //题目列表
    public void getQuestionList(int type, int studentId, int schoolType) {
        model.getQuestionList(type, studentId, schoolType).subscribe(new BaseTokenObserver<HealthyBean>(getView()) {
            @Override
            public void next(HealthyBean bean) {
                if (getView() != null) {
                    getView().ongetQuestionSuccess(bean.getData());
                }
            }
        });
    }

    //提交：基本信息与答案各为一段 JSON
    public void surveySave(String basicInfo, String list) {
        // Both strings are forwarded untouched, so the caller must have serialized them already;
        // this class neither builds nor parses JSON.
        model.surveySave(basicInfo, list).subscribe(new BaseTokenObserver<SurveySaveBean>(getView()) {
            @Override
            public void next(SurveySaveBean bean) {
                if (getView() != null) {
                    // Only the data part of the save response is passed on.
                    getView().onSaveDataSuccess(bean.getData());
                }
            }
        });
    }
}
