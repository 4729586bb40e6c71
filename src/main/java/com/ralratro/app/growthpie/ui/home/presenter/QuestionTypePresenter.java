/*
 * Loads the list of health self-test types for a user, student and school type through HomeModel
 * and gives the response's data to onGetQuestionTypeSuccess. Delivery is skipped when the view is
 * null, and no state is kept between calls.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.QuestionTypeListBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IQuestionTypeView;

/**
 * Describe: 健康自测类型列表
 */
public class QuestionTypePresenter extends BasePresenter<HomeModel, IQuestionTypeView> {

    public void getQuestionTypeList(int userId, int studentId, int schoolType) {
        model.getQuestionTypeList(userId, studentId, schoolType).subscribe(new BaseTokenObserver<QuestionTypeListBean>(getView()) {
            @Override
            public void next(QuestionTypeListBean bean) {
                if (getView() != null) {
                    getView().onGetQuestionTypeSuccess(bean.getData());
                }
            }
        });
    }
}
