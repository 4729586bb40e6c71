/*
 * View contract whose single callback receives the fetched test-map data.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.TestMapListBean;

public interface ITestMapView extends IView {

    //获取测试地图返回
    void onGetMapSuccess(TestMapListBean.DataBean map);

}
