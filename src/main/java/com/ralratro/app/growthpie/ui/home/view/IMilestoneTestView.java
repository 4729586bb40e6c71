/*
 * Extends ISuccessView with Integer. Its one extra callback passes an age in months alongside the
 * question list.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.MilestoneBean;

import java.util.List;

public interface IMilestoneTestView extends ISuccessView<Integer> {
    void getStudentAgeMonth(int studentAgeMonth, List<MilestoneBean.DataBean.QuestionsListBean> milestoneList);
}
