/*
 * Inherits IDataListView of RankListBean.DataBean and ISuccessView of the whole RankListBean. It
 * also declares its own list callback with that same element type.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.RankListBean;

import java.util.List;

public interface IPracticeRankListView extends IDataListView<RankListBean.DataBean>, ISuccessView<RankListBean> {
    void getRankList(List<RankListBean.DataBean> list);
}
