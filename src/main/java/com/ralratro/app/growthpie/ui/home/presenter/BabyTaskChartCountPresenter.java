/*
 * Requests chart statistics for a student's tasks and passes the data list to a list view. The
 * student id and school type must first be stored with setStuIdAndSchoolType, or both are sent as
 * 0.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.growthpie.bean.BabyTaskChartCountBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.BabyTaskModel;

/**
 * Describe: 任务图表数据
 */
public class BabyTaskChartCountPresenter extends BasePresenter<BabyTaskModel, IDataListView<BabyTaskChartCountBean.DataBean>> {

    private int stuId;
    private int schoolType;

    public void setStuIdAndSchoolType(int stuId, int schoolType) {
        this.stuId = stuId;
        this.schoolType = schoolType;
    }

    /**
     * 功能：获取任务图表数据
     * 参数：actionType:调色盘中宝宝行为Id，type为3时不传
     */
    public void getBabyTaskChartCount(int type, int actionType) {
        // The int actionType is boxed, but for type 3 null is sent instead. For example, type 3
        // with actionType 5 sends null, while type 1 with actionType 5 sends 5.
        model.getBabyTaskChartCount(stuId, schoolType, type, type==3?null:actionType)
                .subscribe(new BaseTokenObserver<BabyTaskChartCountBean>(getView()) {
                    @Override
                    public void next(BabyTaskChartCountBean babyTaskChartCountBean) {
                        if (getView() != null) {
                            getView().getDataList(babyTaskChartCountBean.getData());
                        }
                    }
                });
    }

}
