/*
 * Prize record screen contract: a list of record entries, plus an Integer success code that tells
 * which action succeeded.
 */
package com.ralratro.app.growthpie.ui.lucky.view;

import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.PrizeRecordBean;

public interface IPrizeRecordView extends IDataListView<PrizeRecordBean.DataBean>, ISuccessView<Integer> {
}
