/*
 * Three callbacks: question data, an int next number, and saved survey data.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.HealthyBean;
import com.ralratro.app.growthpie.bean.SurveySaveBean;

public interface IQuestionListView extends IView {
    void ongetQuestionSuccess(HealthyBean.Data data);

    /**
     * Only the next number is passed, as an int, with no question data attached.
     */
    void onDoSuccess(int nextNo);

    void onSaveDataSuccess(SurveySaveBean.DataBean dataBean);
}
