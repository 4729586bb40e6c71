/*
 * Cashier screen callbacks: Wx pay data arrives as a WxPayBean.DataBean, and Zfb pay data arrives
 * as a plain string.
 */
package com.ralratro.app.growthpie.ui.shop.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.WxPayBean;

public interface IShopCashierView extends IView {
    void getWxPayData(WxPayBean.DataBean dataBean);

    void getZfbPayData(String data);
}
