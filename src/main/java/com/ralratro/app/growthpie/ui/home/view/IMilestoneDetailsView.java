/*
 * Inherits two generic contracts: ISuccessView for MilestoneDetailsBean.DataBean and IDataListView
 * for MilestonePreviouslyBean.DataBean. It adds one more callback that takes a
 * MilestoneOtherDetailsBean.DataBean.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.MilestoneDetailsBean;
import com.ralratro.app.growthpie.bean.MilestoneOtherDetailsBean;
import com.ralratro.app.growthpie.bean.MilestonePreviouslyBean;

public interface IMilestoneDetailsView extends ISuccessView<MilestoneDetailsBean.DataBean>, IDataListView<MilestonePreviouslyBean.DataBean> {
    void getOtherDetail(MilestoneOtherDetailsBean.DataBean dataBean);
}
