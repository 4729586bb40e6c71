/*
 * View contract whose callback receives the details of a single test-history entry.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.TestHistoryDetailBean;

public interface ITestHistoryDetailView extends IView {

    //获取测试详情返回
    void onGetDetailSuccess(TestHistoryDetailBean.Data data);

}
