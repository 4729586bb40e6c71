/*
 * Loads subscription settings for a query type and subject id from HomeModel. Only the data part
 * of the response goes to the view's onSubscribeSuccess, once per call and only while a view is
 * attached.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.SubscribeSetBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.ISubscribeView;

public class SubscribePresenter extends BasePresenter<HomeModel, ISubscribeView> {
    public void getSubscribe(int queryType, int subjectId) {
        model.getSubscribeSet(queryType,subjectId).subscribe(new BaseTokenObserver<SubscribeSetBean>(getView()) {
            @Override
            public void next(SubscribeSetBean o) {
                if (getView() != null) {
                    getView().onSubscribeSuccess(o.getData());
                }
            }
        });
    }
}
