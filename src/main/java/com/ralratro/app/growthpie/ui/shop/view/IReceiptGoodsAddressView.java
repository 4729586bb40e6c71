/*
 * Address list screen contract that combines a list callback for ReceiptGoodsAddressBean items
 * with an Integer-typed success callback.
 */
package com.ralratro.app.growthpie.ui.shop.view;

import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.ReceiptGoodsAddressBean;

public interface IReceiptGoodsAddressView extends IDataListView<ReceiptGoodsAddressBean.DataBean>,
        ISuccessView<Integer> {
}
