/*
 * Requests task statistics for a given student and school type and passes the response data to the
 * view.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.BabyTaskCountBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.BabyTaskModel;
import com.ralratro.app.growthpie.ui.home.view.IBabyTaskCountView;

/**
 * Describe: 我的任务统计
 */
public class BabyTaskCountPresenter extends BasePresenter<BabyTaskModel, IBabyTaskCountView> {


    /**
     * 功能：获取我的任务统计
     */
    public void getBabyTaskCount(int stuId, int schoolTypeId, Integer type) {
        // type is an Integer and goes to the model unchanged, so a null type is passed on as null.
        // The student id and school type come from the caller, not from stored fields.
        model.getBabyTaskCount(stuId, schoolTypeId, type)
                .subscribe(new BaseTokenObserver<BabyTaskCountBean>(getView()) {
                    @Override
                    public void next(BabyTaskCountBean babyTaskCountBean) {
                        if (getView() != null) {
                            getView().getDataList(babyTaskCountBean.getData());
                        }
                    }
                });
    }


}
