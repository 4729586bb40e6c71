/*
 * Handles activity evaluations through MineModel. One method pages through the evaluations of an
 * activity, and the other submits a new one. Both subscribe with a BaseTokenObserver built on the
 * current view and report only through ISchoolActiveCommentView: the list goes to getDataList and
 * a finished submission to addCommentSuccess. The two calls share no state and can run in any
 * order.
 */
package com.ralratro.app.growthpie.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.SchoolActiveCommentBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.view.ISchoolActiveCommentView;

public class SchoolActiveCommentPresenter extends BasePresenter<MineModel, ISchoolActiveCommentView> {

    public void getActivityEvaluateList(int activityId, int page, int pageSize, int type) {
        model.getActivityEvaluateList(activityId, page, pageSize, type)
                .subscribe(new BaseTokenObserver<SchoolActiveCommentBean>(getView()) {
                    @Override
                    public void next(SchoolActiveCommentBean schoolActiveCommentBean) {
                        if (getView() != null) {
                            getView().getDataList(schoolActiveCommentBean.getData());
                        }
                    }
                });
    }

    public void activityEvaluateAdd(int orderId, int level, int isAddLable, String content) {
        model.activityEvaluateAdd(orderId, level, isAddLable, content)
                .subscribe(new BaseTokenObserver<BaseBean>(getView()) {
                    @Override
                    public void next(BaseBean baseBean) {
                        // The reply body is not read here, so any reload of the evaluation list
                        // after a submission is left to the view.
                        if (getView() != null) {
                            getView().addCommentSuccess();
                        }
                    }
                });
    }

}
