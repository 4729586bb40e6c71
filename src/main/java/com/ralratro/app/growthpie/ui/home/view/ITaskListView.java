/*
 * View contract for the task screen, with one callback per request result: task creation,
 * main-task deplete-physical data, city, opened-box rewards, today's tasks and registration. Most
 * pass the DataBean of a response bean; onOpenBox passes a list of boxes and onCreateTaskSuccess
 * passes nothing.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.BoxReward;
import com.ralratro.app.growthpie.bean.DepletePhysicalBean;
import com.ralratro.app.growthpie.bean.RegistBean;
import com.ralratro.app.growthpie.bean.TaskBean;
import com.ralratro.app.growthpie.bean.TravelCityBean;

import java.util.List;

public interface ITaskListView extends IView {

    void onCreateTaskSuccess();

    void getMainTaskDepletePhysicalSuccess(DepletePhysicalBean.DataBean response);

    void getCitySuccess(TravelCityBean.DataBean response);

    //开箱子
    void onOpenBox(List<BoxReward.BoxBean> list);

    //获取今日任务
    void onTaskListSuccess(TaskBean.DataBean response);
    //签到
    void onRegisterSuccess(RegistBean.DataBean response);
}
