/*
 * Adds nothing beyond IDataListView, fixed to BabyTaskCountBean.DataBean elements.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.growthpie.bean.BabyTaskCountBean;

public interface IBabyTaskCountView extends IDataListView<BabyTaskCountBean.DataBean> {
}
