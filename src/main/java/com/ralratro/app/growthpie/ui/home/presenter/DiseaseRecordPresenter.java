/*
 * Fetches one disease record detail for the given id, type and knowledgeId through HomeModel, then
 * forwards only the response's data to IDiseaseRecordView through onGetDetailSuccess, and only
 * while getView() is non-null.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.DiseaseRecordBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IDiseaseRecordView;

public class DiseaseRecordPresenter extends BasePresenter<HomeModel, IDiseaseRecordView> {

    public void getDiseaseDetail(int id,int type,String knowledgeId){
        model.getDiseaseDetail(id, type, knowledgeId).subscribe(new BaseTokenObserver<DiseaseRecordBean>(getView()) {
            @Override
            public void next(DiseaseRecordBean bean) {
                if (getView() != null) {
                    getView().onGetDetailSuccess(bean.getData());
                }
            }
        });
    }
}
