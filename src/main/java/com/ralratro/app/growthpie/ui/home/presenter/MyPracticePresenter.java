/*
 * Issues the requests behind the practice page through HomeModel and sends each response to a
 * different IMyPracticeView callback. Each method subscribes one BaseTokenObserver built with the
 * current view. In next it checks the view again before delivering, so a response that arrives
 * after the view is gone is dropped. The methods share no state and can be called in any order.
 * Only getHomeData feeds two callbacks from one response.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.bean.MyPracticeBean;
import com.ralratro.app.growthpie.bean.PracticeTaskBean;
import com.ralratro.app.growthpie.bean.SubmitMilestoneBean;
import com.ralratro.app.growthpie.bean.TravelDestinationBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IMyPracticeView;

/**
 * Describe: 我的修行
 */
public class MyPracticePresenter extends BasePresenter<HomeModel, IMyPracticeView> {

    //我的修行（等级、修行值）
    public void getMyPracticeData() {
        model.getMyPracticeBean().subscribe(new BaseTokenObserver<MyPracticeBean>(getView()) {
            @Override
            public void next(MyPracticeBean bean) {
                if (getView() != null) {
                    // Passes the whole bean, while isDoneMilestone uses a different onSuccess
                    // overload that takes only the summary id.
                    getView().onSuccess(bean);
                }
            }
        });
    }

    //修行任务列表
    public void getMyPracticeTaskList() {
        model.getMyPracticeTaskList().subscribe(new BaseTokenObserver<PracticeTaskBean>(getView()) {
            @Override
            public void next(PracticeTaskBean bean) {
                if (getView() != null) {
                    getView().getPracticeTask(bean, bean.getData());
                }
            }
        });
    }

    //首页数据：道具（形象）与游学信息
    public void getHomeData() {
        model.getHomeData().subscribe(new BaseTokenObserver<HomeBean>(getView()) {
            @Override
            public void next(HomeBean bean) {
                if (getView() != null) {
                    // propInfo first: the travel url built in getTravelInfo appends it.
                    getView().getPropInfo(bean.getData().getPropInfo());
                    getView().getTravelInfo(bean.getData().getTravelInfo());
                }
            }
        });
    }

    //是否做过里程碑测评
    public void isDoneMilestone() {
        // Student id and school type come from the global Constants, not from parameters, and the
        // third argument is fixed at 1. Only the summary id of the result reaches the view.
        model.isDoneMilestone(Constants.STUID, Constants.SCHOOLTYPE, 1).subscribe(new BaseTokenObserver<SubmitMilestoneBean>(getView()) {
            @Override
            public void next(SubmitMilestoneBean bean) {
                if (getView() != null) {
                    getView().onSuccess(bean.getData().getSummaryId());
                }
            }
        });
    }

    //游学目的地
    public void getTravelDestination(int id) {
        model.getTravelDestination(id).subscribe(new BaseTokenObserver<TravelDestinationBean>(getView()) {
            @Override
            public void next(TravelDestinationBean data) {
                if (getView() != null) {
                    // Only getData().getList() is forwarded, and nothing else in the response is
                    // passed on.
                    getView().getTravelDestination(data.getData().getList());
                }
            }
        });
    }
}
