/*
 * Separates the box listing from opening results. The listing arrives as one
 * UnBoxListBean.BoxList, and opening results arrive as a list of BoxReward.BoxBean entries.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.BoxReward;
import com.ralratro.app.growthpie.bean.UnBoxListBean;

import java.util.List;

public interface IBoxListView extends IView {

    void onBoxSuccess(UnBoxListBean.BoxList list);

    void onOpenBox(List<BoxReward.BoxBean> list);
}
