/*
 * Declares the view callback that hands a list of ranking entries to the screen.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.RankListBean;

import java.util.List;

public interface IRankListView extends IView {

    void getRankList(List<RankListBean.DataBean> rankListBeanList);
}
