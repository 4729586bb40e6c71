/*
 * Loads one page of refund and after-sales records, filtered by a status value, through MineModel
 * and delivers the data list to the list view. Status and page go to the model unchanged, and no
 * state is kept between calls.
 */
package com.ralratro.app.growthpie.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.growthpie.bean.RefundAftermarketBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;

public class RefundAftermarketPresenter extends BasePresenter<MineModel, IDataListView<RefundAftermarketBean.DataBean>> {

    public void getRefundAftermarket(int status, int page) {
        model.getRefundAftermarket(status, page)
                .subscribe(new BaseTokenObserver<RefundAftermarketBean>(getView()) {
                    @Override
                    public void next(RefundAftermarketBean refundAftermarketBean) {
                        // A null view at delivery time skips the update rather than failing.
                        if (getView() != null) {
                            getView().getDataList(refundAftermarketBean.getData());
                        }
                    }
                });
    }

}
