/*
 * Submits address changes through ShopModel and reports success to the view. Adding and editing
 * share ShopModel.editReceiptAddress, differ only in the action string and id, and forward the
 * Integer found in the response data. The two order-address methods call separate endpoints and
 * report a fixed 1 instead. Every success shows the response message as a toast before notifying
 * the view.
 */
package com.ralratro.app.growthpie.ui.shop.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.shop.model.ShopModel;
import com.ralratro.app.growthpie.ui.shop.view.IOrderAddressView;

public class OrderAddressPresenter extends BasePresenter<ShopModel, IOrderAddressView> {
    /**
     * 添加地址
     */
    public void addReceiptAddress(String address_name, String address_phone,
                                  String address, int def, int province, int city, int area) {
        // Adding uses the "addressAdd" action with no id. area is a primitive here, so it is always
        // sent, while edit accepts null.
        model.editReceiptAddress("addressAdd", null, address_name, address_phone,
                address, def, province, city, area)
                .subscribe(new BaseTokenObserver<BaseBean<Integer>>(getView()) {

                    @Override
                    public void next(BaseBean<Integer> baseBean) {
                        // The toast is not behind the getView() check, so it appears even after
                        // the view has been detached.
                        ToastUtils.show(baseBean.getMsg());
                        if (getView() != null) {
                            getView().onSuccess(baseBean.getData());
                        }
                    }
                });
    }

    /**
     * 编辑地址
     */
    public void editReceiptAddress(int addressId, String address_name, String address_phone,
                                   String address, int def, int province, int city, Integer area) {
        // Unlike adding, area is boxed here and may be null. The given addressId selects the
        // record to edit.
        model.editReceiptAddress("addressEdit", addressId, address_name, address_phone,
                address, def, province, city, area)
                .subscribe(new BaseTokenObserver<BaseBean<Integer>>(getView()) {

                    @Override
                    public void next(BaseBean<Integer> baseBean) {
                        ToastUtils.show(baseBean.getMsg());
                        if (getView() != null) {
                            getView().onSuccess(baseBean.getData());
                        }
                    }
                });
    }


    public void modifyOrderAddress(String order_id, String address_name, String address_phone,
                                   String address, int province, int city, int area) {
        model.modifyOrderAddress(order_id, address_name, address_phone, address, province, city, area)
                .subscribe(new BaseTokenObserver<BaseBean>(getView()) {

                    @Override
                    public void next(BaseBean baseBean) {
                        ToastUtils.show(baseBean.getMsg());
                        if (getView() != null) {
                            // The BaseBean data is not read; onSuccess always receives the
                            // constant 1.
                            getView().onSuccess(1);
                        }
                    }
                });
    }


    public void modifyJiangAddress(String order_id, String address_name, String address_phone,
                                   String address, int province, int city, int area) {
        // Follows the same flow as modifyOrderAddress, but through the model's modifyJiangAddress,
        // which sends the same arguments to a different endpoint.
        model.modifyJiangAddress(order_id, address_name, address_phone, address, province, city, area)
                .subscribe(new BaseTokenObserver<BaseBean>(getView()) {

                    @Override
                    public void next(BaseBean baseBean) {
                        ToastUtils.show(baseBean.getMsg());
                        if (getView() != null) {
                            getView().onSuccess(1);
                        }
                    }
                });
    }
}
