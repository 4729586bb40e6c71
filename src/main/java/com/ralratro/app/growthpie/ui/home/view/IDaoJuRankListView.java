/*
 * A single callback that receives the rank list as RankListBean.DataBean items.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.RankListBean;

import java.util.List;

public interface IDaoJuRankListView extends IView {
    void getRankList(List<RankListBean.DataBean> list);
}
