/*
 * Fetches opinion data for a type string through MineModel and hands the data part of the response
 * to IZongjieView through getOpinionInfo, skipping it when the view is null. The string is passed
 * to the model unchanged.
 */
package com.ralratro.app.growthpie.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.ZongJieBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.view.IZongjieView;

public class ZongjiePresenter extends BasePresenter<MineModel, IZongjieView> {
    public void getOpinion(String type) {
        model.getOpinion(type).subscribe(new BaseTokenObserver<ZongJieBean>(getView()) {
            @Override
            public void next(ZongJieBean zongJieBean) {
                if (getView() != null) {
                    getView().getOpinionInfo(zongJieBean.getData());
                }
            }
        });
    }
}
