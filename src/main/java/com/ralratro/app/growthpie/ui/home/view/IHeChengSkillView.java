/*
 * Adds two callbacks to IView: one takes a PropHeChengBean.DataBean and one takes a list of
 * FragmentListBean.FragmentListData.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.FragmentListBean;
import com.ralratro.app.growthpie.bean.PropHeChengBean;

import java.util.List;

public interface IHeChengSkillView extends IView {
    void onHeChengSuccess(PropHeChengBean.DataBean bean);
    void onFragmentListSuccess(List<FragmentListBean.FragmentListData> list);
}
