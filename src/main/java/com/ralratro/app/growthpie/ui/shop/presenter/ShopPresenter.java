/*
 * Loads the shop page through ShopModel. One request returns both the banners and the category
 * list, and another returns a page of goods; each response is pushed into the IShopView callbacks
 * when a view is present.
 */
package com.ralratro.app.growthpie.ui.shop.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.ShopBean;
import com.ralratro.app.growthpie.bean.ShopTypeBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.shop.model.ShopModel;
import com.ralratro.app.growthpie.ui.shop.view.IShopView;

public class ShopPresenter extends BasePresenter<ShopModel, IShopView> {
    public void getShopType() {
        model.getShopType().subscribe(new BaseTokenObserver<ShopTypeBean>(getView()) {
            @Override
            public void next(ShopTypeBean shopTypeBean) {
                if (getView() != null) {
                    // The one ShopTypeBean response feeds two callbacks from the same data object,
                    // banners first and then types.
                    getView().getShopBanner(shopTypeBean.getData().getBannerList());
                    getView().getShopType(shopTypeBean.getData().getTypeList());
                }
            }
        });
    }

    public void getGoodsList(String type, Integer goodsType, String keyWords, String orderByType, int page) {
        // Every filter and paging argument goes to the model unchanged, and goodsType is never
        // dereferenced here.
        model.getShopData(type, goodsType,keyWords,orderByType,page).subscribe(new BaseTokenObserver<ShopBean>(getView()) {
            @Override
            public void next(ShopBean shopBean) {
                if (getView() != null) {
                    getView().getShopList(shopBean.getData());
                }
            }
        });
    }
}
