/*
 * View contract for the cash-out screen: it receives the cash-out data and an Integer success
 * code.
 */
package com.ralratro.app.growthpie.ui.cash.view;

import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.CashOutBean;

public interface ICashView extends ISuccessView<Integer> {
    void getCashOut(CashOutBean.DataBean dataBean);
}
