/*
 * Declares the view callback that receives the list of question types once they have been fetched.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.QuestionTypeListBean;

import java.util.List;

public interface IQuestionTypeView extends IView {

    //获取题目类型列表返回
    void onGetQuestionTypeSuccess(List<QuestionTypeListBean.Data> data);

}
