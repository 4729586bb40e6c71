/*
 * Cart screen contract; ShoppingCartPresenter delivers cart items as the data list and calls
 * onSuccess(0) after a delete.
 */
package com.ralratro.app.growthpie.ui.shop.view;

import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.ShoppingCartBean;

public interface IShoppingCartView extends IDataListView<ShoppingCartBean.DataBean>, ISuccessView<Integer> {
}
