/*
 * Manages the list of delivery addresses through ShopModel: loading it, deleting one and marking
 * one as default. Delete and set-default take the list position alongside the server id, send only
 * the id, and pass the position back through onSuccess, so the view learns which row the call was
 * for. Both show the response message as a toast first.
 */
package com.ralratro.app.growthpie.ui.shop.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.ReceiptGoodsAddressBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.shop.model.ShopModel;
import com.ralratro.app.growthpie.ui.shop.view.IReceiptGoodsAddressView;

public class ReceiptGoodsAddressPresenter extends BasePresenter<ShopModel, IReceiptGoodsAddressView> {

    /**
     * 收货地址列表
     */
    public void getAddressList() {
        model.getReceiptAddress()
                .subscribe(new BaseTokenObserver<ReceiptGoodsAddressBean>(getView()) {

                    @Override
                    public void next(ReceiptGoodsAddressBean baseBean) {
                        if (getView() != null) {
                            // Only getData() of the response reaches the view; the rest of the
                            // bean is not passed on.
                            getView().getDataList(baseBean.getData());
                        }
                    }
                });
    }

    /**
     * 删除地址
     *
     * @param addressId 地址ID
     */
    public void deleteAddress(int addressId, int position) {
        model.deleteReceiptAddress(addressId)
                .subscribe(new BaseTokenObserver<BaseBean>(getView()) {

                    @Override
                    public void next(BaseBean baseBean) {
                        ToastUtils.show(baseBean.getMsg());
                        if (getView() != null) {
                            // Delete and set-default both end in the same onSuccess(position), so
                            // the view cannot tell from this call alone which action finished.
                            getView().onSuccess(position);
                        }
                    }
                });
    }

    /**
     * 设置默认地址
     */
    public void setDefaultAddress(int addressId, int position) {
        model.setDefaultAddress(addressId)
                .subscribe(new BaseTokenObserver<BaseBean>(getView()) {

                    @Override
                    public void next(BaseBean baseBean) {
                        ToastUtils.show(baseBean.getMsg());
                        if (getView() != null) {
                            getView().onSuccess(position);
                        }
                    }
                });
    }
}
