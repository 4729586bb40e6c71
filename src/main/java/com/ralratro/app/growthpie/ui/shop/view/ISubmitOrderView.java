/*
 * Submit order screen contract. onSuccess receives the order data from makeOrder, and getEnergy
 * and getExchangeInfo are called in that order from one response. modifyCount follows a count
 * change.
 */
package com.ralratro.app.growthpie.ui.shop.view;

import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.MakeOrderBean;
import com.ralratro.app.growthpie.bean.ReceiptGoodsAddressBean;
import com.ralratro.app.growthpie.bean.SubmitOrderEnergyBean;

import java.util.List;

public interface ISubmitOrderView extends ISuccessView<MakeOrderBean.DataBean> {
    void getDefaultAddress(ReceiptGoodsAddressBean.DataBean dataBean);

    void getEnergy(long energy);

    void getExchangeInfo(List<SubmitOrderEnergyBean.DataBean.ListBean> list);
    void modifyCount();
}
