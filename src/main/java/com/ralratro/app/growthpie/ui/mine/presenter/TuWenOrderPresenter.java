/*
 * Loads one page of the TuWen order list through MineModel and passes the data part of the
 * response to the list view. No state is kept, so the caller tracks the page number.
 */
package com.ralratro.app.growthpie.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.growthpie.bean.TuWenOrderBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;

public class TuWenOrderPresenter extends BasePresenter<MineModel, IDataListView<TuWenOrderBean.DataBean>> {

    public void getOrderList(int page) {
        model.getTuWenOrderList(page).subscribe(new BaseTokenObserver<TuWenOrderBean>(getView()) {
            @Override
            public void next(TuWenOrderBean tuWenOrderBean) {
                // Skipped when the view is null at delivery.
                if (getView() != null) {
                    getView().getDataList(tuWenOrderBean.getData());
                }
            }
        });
    }
}
