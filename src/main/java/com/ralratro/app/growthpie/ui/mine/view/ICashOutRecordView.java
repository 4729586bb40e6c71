/*
 * List view for cash-out record entries, plus a callback that receives one total price as a
 * double.
 */
package com.ralratro.app.growthpie.ui.mine.view;

import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.growthpie.bean.CashOutRecordBean;

public interface ICashOutRecordView extends IDataListView<CashOutRecordBean.DataBean.ListBean> {

    void getTotalPrice(double totalPrice);
}
