/*
 * Joins a list view of contract data with a success callback typed to contract details data, and
 * declares nothing itself.
 */
package com.ralratro.app.growthpie.ui.mine.view;

import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.MyContractBean;
import com.ralratro.app.growthpie.bean.MyContractDetailsBean;

public interface IMyContractView extends IDataListView<MyContractBean.DataBean>, ISuccessView<MyContractDetailsBean.DataBean> {

}
