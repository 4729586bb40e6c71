/*
 * Extends ISuccessView with Integer as its type argument. It adds separate callbacks for the
 * question list and the answer list, which arrive as distinct calls.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.BabyActionRecordBean;

import java.util.List;

public interface IBabyActionRecordView extends ISuccessView<Integer> {
    void getQuestion(List<BabyActionRecordBean.DataBean.BabyActionBean> questionList);

    void getAnswer(List<BabyActionRecordBean.DataBean.AnswerBean> answerList);
}
