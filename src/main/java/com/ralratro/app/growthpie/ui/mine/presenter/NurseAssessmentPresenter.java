/*
 * Loads assessment results for a chosen date as a day, week or month view, picked by type, and
 * hands the whole response bean to an ISuccessView.
 */
package com.ralratro.app.growthpie.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.NurseAssessmentDayBean;
import com.ralratro.app.growthpie.bean.NurseAssessmentMonthBean;
import com.ralratro.app.growthpie.bean.NurseAssessmentWeekBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.mine.model.InviteModel;

/**
 * 考核界面
 */
public class NurseAssessmentPresenter extends BasePresenter<InviteModel, ISuccessView> {
    /**
     * Type 1 requests the day result, 2 the week, and 3 the month. Any other value sends no
     * request, and the view gets no callback. selectDate is passed unchanged in all three cases.
     */
    public void getNannyExamine(int type, String selectDate) {
        if (type == 1) {
            model.getNannyExamineDay(selectDate).subscribe(new BaseTokenObserver<NurseAssessmentDayBean>(getView()) {
                @Override
                public void next(NurseAssessmentDayBean nurseAssessmentDayBean) {
                    if (getView() != null) {
                        // The full bean is passed, not its data. Because the view is a raw
                        // ISuccessView, it receives one of three bean types and must tell them
                        // apart by the type it asked for.
                        getView().onSuccess(nurseAssessmentDayBean);
                    }
                }
            });
        } else if (type == 2) {
            model.getNannyExamineWeek(selectDate).subscribe(new BaseTokenObserver<NurseAssessmentWeekBean>(getView()) {
                @Override
                public void next(NurseAssessmentWeekBean nurseAssessmentWeekBean) {
                    if (getView() != null) {
                        getView().onSuccess(nurseAssessmentWeekBean);
                    }
                }
            });
        } else if (type == 3) {
            model.getNannyExamineMonth(selectDate).subscribe(new BaseTokenObserver<NurseAssessmentMonthBean>(getView()) {
                @Override
                public void next(NurseAssessmentMonthBean nurseAssessmentMonthBean) {
                    if (getView() != null) {
                        getView().onSuccess(nurseAssessmentMonthBean);
                    }
                }
            });
        }


    }
}
