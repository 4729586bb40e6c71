/*
 * Shop home screen contract. ShopPresenter calls getShopBanner and then getShopType from one
 * response, and calls getShopList for each goods page.
 */
package com.ralratro.app.growthpie.ui.shop.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.ShopBean;
import com.ralratro.app.growthpie.bean.ShopTypeBean;

import java.util.List;

public interface IShopView extends IView {
    void getShopBanner(List<ShopTypeBean.DataBean.BannerListBean> data);

    void getShopType(List<ShopTypeBean.DataBean.TypeListBean> data);

    void getShopList(List<ShopBean.DataBean> data);
}
