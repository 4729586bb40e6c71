/*
 * Fetches travel destinations and records a travel entry through the home model, then forwards
 * each response's data to the travel view.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.RecordTravelBean;
import com.ralratro.app.growthpie.bean.TravelDestinationBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.ITravelView;

/**
 * Title:出行备案presenter
 */
public class TravelPresenter<T extends ITravelView> extends BasePresenter<HomeModel, T> {

    //获取目的地
    public void getTravelDestination(int pos) {
        // The pos value is passed to the model unchanged, and only the data's list reaches the
        // view, through getTravelDestination.
        model.getTravelDestination(pos).subscribe(new BaseTokenObserver<TravelDestinationBean>(getView()) {
            @Override
            public void next(TravelDestinationBean destinationBean) {
                if (getView() != null) {
                    getView().getTravelDestination(destinationBean.getData().getList());
                }
            }
        });
    }

    //出行备案
    public void recordTravel(int typeCode) {
        // typeCode goes straight to the model, and the whole data object of the response is handed
        // to recordTravel on the view.
        model.recordTravel(typeCode).subscribe(new BaseTokenObserver<RecordTravelBean>(getView()) {
            @Override
            public void next(RecordTravelBean travelBean) {
                if (getView() != null) {
                    getView().recordTravel(travelBean.getData());
                }
            }
        });
    }
}
