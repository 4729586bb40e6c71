/*
 * Handles travel-task requests through HomeModel for an ITaskListView. These cover listing cities,
 * creating and receiving tasks for an area, reading a main task's depletion data, listing an
 * area's tasks and opening a box. Each method makes a single request and forwards its reply to one
 * view callback, and only while a view is attached. Nothing here enforces an order between the
 * calls, so the sequence is decided by whoever invokes them.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.BoxListBean;
import com.ralratro.app.growthpie.bean.DepletePhysicalBean;
import com.ralratro.app.growthpie.bean.RegistBean;
import com.ralratro.app.growthpie.bean.TaskBean;
import com.ralratro.app.growthpie.bean.TravelCityBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.ITaskListView;

public class TaskListPresenter extends BasePresenter<HomeModel, ITaskListView> {
	public void getTravelList() {
		model.getTravelList().subscribe(new BaseTokenObserver<TravelCityBean>(getView()) {
			@Override
			public void next(TravelCityBean o) {
				if (getView() != null) {
					getView().getCitySuccess(o.getData());
				}
			}
		});
	}
	public void travelCreateTask(int areaDictId) {
		// An empty string is always passed as the model's second argument. The reply body is
		// ignored; the view only learns that creation succeeded.
		model.travelCreateTask(areaDictId,"").subscribe(new BaseTokenObserver<BaseBean>(getView()) {
			@Override
			public void next(BaseBean o) {
				if (getView() != null) {
					getView().onCreateTaskSuccess();
				}
			}
		});
	}

	public void getMainTaskDepletePhysical(int areaDictId, int taskId) {
		// Both the area id and the task id go to the model, and only the response's data reaches
		// the view.
		model.getMainTaskDepletePhysical(areaDictId,taskId).subscribe(new BaseTokenObserver<DepletePhysicalBean>(getView()) {
			@Override
			public void next(DepletePhysicalBean o) {
				if (getView() != null) {
					getView().getMainTaskDepletePhysicalSuccess(o.getData());
				}
			}
		});
	}
	public void travelReceiveTask(int basicViewTopicId, int areaDictId, int bookingStatus) {
		// bookingStatus is passed through exactly as given, and the RegistBean data is handed to
		// onRegisterSuccess.
		model.travelReceiveTask(basicViewTopicId,areaDictId,bookingStatus).subscribe(new BaseTokenObserver<RegistBean>(getView()) {
			@Override
			public void next(RegistBean o) {
				if (getView() != null) {
					getView().onRegisterSuccess(o.getData());
				}
			}
		});
	}


	public void getTravelTaskList(int areaDictId) {
		model.getTravelTaskList(areaDictId).subscribe(new BaseTokenObserver<TaskBean>(getView()) {
			@Override
			public void next(TaskBean o) {
				if (getView() != null) {
					getView().onTaskListSuccess(o.getData());
				}
			}
		});
	}

	public void getTravelBoxReceive(String boxId) {
		// The box contents are read with getList on the response, not getData as in the other
		// methods.
		model.getTravelBoxReceive(boxId).subscribe(new BaseTokenObserver<BoxListBean>(getView()) {
			@Override
			public void next(BoxListBean o) {
				if (getView() != null) {
					getView().onOpenBox(o.getList());
				}
			}
		});
	}
}
