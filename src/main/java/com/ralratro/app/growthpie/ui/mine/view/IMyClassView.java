/*
 * List view over class data items that also receives a pay-sign result, an energy amount as a
 * long, exchange list entries and one class's details, each through its own callback.
 */
package com.ralratro.app.growthpie.ui.mine.view;

import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.growthpie.bean.MyClassBean;
import com.ralratro.app.growthpie.bean.MyClassDetailsBean;
import com.ralratro.app.growthpie.bean.SubmitOrderEnergyBean;
import com.ralratro.app.growthpie.bean.WxPayBean;

import java.util.List;

public interface IMyClassView extends IDataListView<MyClassBean.DataBean> {

    void getMyClassPaySign(WxPayBean.DataBean data);

    void getEnergy(long energy);

    void getExchangeInfo(List<SubmitOrderEnergyBean.DataBean.ListBean> list);

    void getMyClassDetails(MyClassDetailsBean.DataBean data);
}
