/*
 * List view of test order data joined with a success callback that carries an Integer value.
 */
package com.ralratro.app.growthpie.ui.mine.view;

import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.TestOrderBean;

public interface ITestOrderView extends IDataListView<TestOrderBean.DataBean>, ISuccessView<Integer> {

}
