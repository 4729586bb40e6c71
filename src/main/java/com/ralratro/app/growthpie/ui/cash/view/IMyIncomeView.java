/*
 * View contract that receives one income page: the energy value, the cash amount as a string and
 * that page's records.
 */
package com.ralratro.app.growthpie.ui.cash.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.MyIncomeBean;

import java.util.List;

public interface IMyIncomeView extends IView {
    void getMyIncome(int energy, String cash, List<MyIncomeBean.DataBean.ListBean> list);
}
