/*
 * View contract whose callback receives the fetched list of test-history entries.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.TestHistoryListBean;

import java.util.List;

public interface ITestHistoryView extends IView {

    //获取测试历史列表返回
    void onGetListSuccess(List<TestHistoryListBean.Data> data);

}
