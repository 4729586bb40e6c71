/*
 * Extends the raw ISuccessView and IUserView. It adds callbacks for travel info, a prop image URL,
 * practice tasks and travel destinations.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.bean.PracticeTaskBean;
import com.ralratro.app.growthpie.bean.TravelDestinationBean;

import java.util.List;

public interface IMyPracticeView extends ISuccessView, IUserView {
    void getTravelInfo(HomeBean.DataBean.TravelInfoBean dataBean);

    void getPropInfo(String propImgUrl);

    /**
     * Takes both the whole PracticeTaskBean and a separate list of PracticeTaskBean.DataBean in
     * one call.
     */
    void getPracticeTask(PracticeTaskBean dataBean, List<PracticeTaskBean.DataBean> list);

    void getTravelDestination(List<TravelDestinationBean.DataBean.ListBean> dataBean);
}
