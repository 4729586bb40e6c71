/*
 * List view of shop order data with an Integer success callback, plus buyAgain, which receives
 * shop ids as an ArrayList.
 */
package com.ralratro.app.growthpie.ui.mine.view;

import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.ShopOrderBean;

import java.util.ArrayList;

public interface IShopOrderView extends IDataListView<ShopOrderBean.DataBean>, ISuccessView<Integer> {

    void buyAgain(ArrayList<Integer> shopIds);
}
