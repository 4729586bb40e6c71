/*
 * Fetches the withdrawal record through MineModel and splits the one response into a total amount
 * and a record list for the view.
 */
package com.ralratro.app.growthpie.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.CashOutRecordBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.view.ICashOutRecordView;

//提现记录
public class CashOutRecordPresenter extends BasePresenter<MineModel, ICashOutRecordView> {

    public void getCashOutRecord() {
        model.getCashOutRecord().subscribe(new BaseTokenObserver<CashOutRecordBean>(getView()){
            @Override
            public void next(CashOutRecordBean cashOutRecordBean) {
                if (getView() != null) {
                    // The total price is delivered before the list. Both values come from the same
                    // data object, so getData() must return non-null or this line throws
                    // NullPointerException.
                    getView().getTotalPrice(cashOutRecordBean.getData().getTotalPrice());
                    getView().getDataList(cashOutRecordBean.getData().getList());
                }
            }
        });
    }
}
