/*
 * JD goods details screen contract; ShopJDDetailsPresenter passes the response data to
 * getGoodsInfo.
 */
package com.ralratro.app.growthpie.ui.shop.view;

import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.JDGoodsDetailsBean;

public interface IShopJDDetailsView extends ISuccessView {

    void getGoodsInfo(JDGoodsDetailsBean.DataBean dataBean);
}
