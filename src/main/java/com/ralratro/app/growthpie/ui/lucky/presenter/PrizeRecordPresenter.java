/*
 * Drives the prize record screen through LuckyDrawModel: it loads records for a status, confirms
 * receipt of a prize and edits the delivery address. Both actions report back through the single
 * onSuccess callback. They pass code 1 for a confirmed receipt and 2 for an address change, so the
 * view can tell them apart.
 */
package com.ralratro.app.growthpie.ui.lucky.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.PrizeRecordBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.lucky.model.LuckyDrawModel;
import com.ralratro.app.growthpie.ui.lucky.view.IPrizeRecordView;

public class PrizeRecordPresenter extends BasePresenter<LuckyDrawModel,IPrizeRecordView> {
    public void prizeRecordList(int status){
        model.prizeRecordList(status).subscribe(new BaseTokenObserver<PrizeRecordBean>(getView()) {
            @Override
            public void next(PrizeRecordBean bean) {
                if(getView()!=null){
                    getView().getDataList(bean.getData());
                }
            }
        });
    }

    public void makeSureReceipt(int prizeId){
        model.makeSureReceipt(prizeId).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean bean) {
                // The server message is shown before the view check, so it appears even if the
                // view has gone.
                ToastUtils.show(bean.getMsg());
                if(getView()!=null){
                    // Code 1 tells the view that this success came from confirming receipt.
                    getView().onSuccess(1);
                }
            }
        });
    }

    public void modifyAddress(int id,String userName,String phone,int provinceId,int cityId,int countryId,String address){
        model.modifyAddress(id, userName, phone, provinceId, cityId, countryId, address).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean bean) {
                ToastUtils.show(bean.getMsg());
                if(getView()!=null){
                    // Code 2 marks an address update; the view's onSuccess handler must use the
                    // same codes.
                    getView().onSuccess(2);
                }
            }
        });
    }
}
