/*
 * Travel view contract: one callback receives the list of travel destinations, and the other
 * receives the response after a travel route is recorded.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.RecordTravelBean;
import com.ralratro.app.growthpie.bean.TravelDestinationBean;

import java.util.List;

public interface ITravelView extends IView {

    void getTravelDestination(List<TravelDestinationBean.DataBean.ListBean> data);

    //记录路径
    void recordTravel(RecordTravelBean.DataBean body);
}
