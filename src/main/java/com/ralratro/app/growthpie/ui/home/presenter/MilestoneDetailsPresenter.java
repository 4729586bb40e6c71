/*
 * Issues four MilestoneModel requests for the milestone details screen and forwards each
 * response's data to the IMilestoneDetailsView. getMilestoneTitleMonthList and
 * getMilestonePreviously call different model methods but return the same bean type and both feed
 * getDataList. The view therefore cannot tell which request filled its list, and callers must keep
 * track of which one they issued.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.MilestoneDetailsBean;
import com.ralratro.app.growthpie.bean.MilestoneOtherDetailsBean;
import com.ralratro.app.growthpie.bean.MilestonePreviouslyBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.MilestoneModel;
import com.ralratro.app.growthpie.ui.home.view.IMilestoneDetailsView;

public class MilestoneDetailsPresenter extends BasePresenter<MilestoneModel, IMilestoneDetailsView> {
    public void getMilestoneTitleMonthList(int studentId, int index, int type) {
        // The model call is getMilestoneDetailsTitle, but the reply is parsed as
        // MilestonePreviouslyBean and shown through getDataList.
        model.getMilestoneDetailsTitle(studentId, index, type).subscribe(new BaseTokenObserver<MilestonePreviouslyBean>(getView()) {
            @Override
            public void next(MilestonePreviouslyBean milestoneDetailsBean) {
                if (getView() != null)
                    getView().getDataList(milestoneDetailsBean.getData());
            }
        });
    }

    public void getMilestoneDetails(int summaryId) {
        // The details for one summaryId arrive through onSuccess, not through getDataList.
        model.getMilestoneDetails(summaryId).subscribe(new BaseTokenObserver<MilestoneDetailsBean>(getView()) {
            @Override
            public void next(MilestoneDetailsBean milestoneDetailsBean) {
                if (getView() != null)
                    getView().onSuccess(milestoneDetailsBean.getData());
            }
        });
    }

    public void getMilestoneOtherDetails(int summaryIdNOw) {
        // The other-details data for the given summary id goes to getOtherDetail.
        model.getMilestoneOtherDetails(summaryIdNOw).subscribe(new BaseTokenObserver<MilestoneOtherDetailsBean>(getView()) {
            @Override
            public void next(MilestoneOtherDetailsBean milestoneOtherDetailsBean) {
                if (getView() != null)
                    getView().getOtherDetail(milestoneOtherDetailsBean.getData());
            }
        });
    }

    public void getMilestonePreviously(int studentId, int index, int type) {
        // The arguments match getMilestoneTitleMonthList (studentId, index, type), and the reply
        // is delivered to the same getDataList.
        model.getMilestonePreviously(studentId, index, type).subscribe(new BaseTokenObserver<MilestonePreviouslyBean>(getView()) {
            @Override
            public void next(MilestonePreviouslyBean milestoneDetailsBean) {
                if (getView() != null)
                    getView().getDataList(milestoneDetailsBean.getData());
            }
        });
    }
}
