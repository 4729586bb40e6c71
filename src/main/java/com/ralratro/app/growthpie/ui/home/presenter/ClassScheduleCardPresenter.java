/*
 * Drives the class-schedule card screen through HomeModel requests: it fetches a page of scheduled
 * classes, books a class, and cancels a booking. Each response goes to IClassScheduleCardView.
 * Every callback runs only after its request completes, so it re-reads getView() and skips the
 * view when that returns null.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.ClassOrderBean;
import com.ralratro.app.growthpie.bean.ClassScheduleCardBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IClassScheduleCardView;

public class ClassScheduleCardPresenter extends BasePresenter<HomeModel, IClassScheduleCardView> {

    /**
     * All paging and filter arguments pass through unchanged. classType is an Integer, so a caller
     * may pass null for it.
     */
    public void getClassScheduleCard(int year, int page, int pageNum, int pageSize, Integer classType) {
        model.getClassScheduleCard(year, page, pageNum, pageSize, classType).subscribe(new BaseTokenObserver<ClassScheduleCardBean>(getView()) {
            @Override
            public void next(ClassScheduleCardBean bean) {
                if (getView() != null) {
                    getView().getClassScheduleCard(bean);
                }
            }
        });
    }

    public void addClassOrder(int classId, int pageSize) {
        // Books the class for the fixed Constants.STUID and Constants.SCHOOLTYPE. The server
        // message is toasted even when the view is gone. The view then gets the new subscribeId
        // and courseCount, followed by onSuccess(0).
        model.addClassOrder(Constants.STUID, classId, pageSize, Constants.SCHOOLTYPE).subscribe(new BaseTokenObserver<ClassOrderBean>(getView()) {
            @Override
            public void next(ClassOrderBean classOrderBean) {
                ToastUtils.show(classOrderBean.getMsg());
                if (getView() != null) {
                    getView().orderSuccess(classOrderBean.getData().getSubscribeId(), classOrderBean.getData().getCourseCount());
                    getView().onSuccess(0);
                }
            }
        });
    }

    public void cancelClassOrder(int subscribeId) {
        // Cancels by a subscribeId such as the one orderSuccess delivers. Cancelling reports
        // onSuccess(1) and booking reports onSuccess(0), so the view can tell the two outcomes
        // apart through one callback.
        model.cancelClassOrder(subscribeId, Constants.SCHOOLID).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean baseBean) {
                ToastUtils.show(baseBean.getMsg());
                if (getView() != null) {
                    getView().onSuccess(1);
                }
            }
        });
    }
}
