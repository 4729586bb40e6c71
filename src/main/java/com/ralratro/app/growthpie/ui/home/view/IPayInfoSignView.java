/*
 * Two payment callbacks: the WeChat one gets a full WxPayBean, and the Alipay one gets a single
 * String.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.WxPayBean;

public interface IPayInfoSignView extends IView {

    void getWxPayInfo(WxPayBean wxPayBean);

    void getAliPayOrderInfo(String sign);
}
