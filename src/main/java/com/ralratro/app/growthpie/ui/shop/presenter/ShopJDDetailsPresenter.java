/*
 * Fetches the details of one goods item through ShopModel, using a goods id and a SKU id, and
 * passes the data part of the response to the attached IShopJDDetailsView.
 */
package com.ralratro.app.growthpie.ui.shop.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.JDGoodsDetailsBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.shop.model.ShopModel;
import com.ralratro.app.growthpie.ui.shop.view.IShopJDDetailsView;

public class ShopJDDetailsPresenter extends BasePresenter<ShopModel, IShopJDDetailsView> {

    public void getJDGoodsDetails( String goodsId, String skuId) {
        model.getJDGoodsDetails(goodsId,skuId).subscribe(new BaseTokenObserver<JDGoodsDetailsBean>(getView()) {
            @Override
            public void next(JDGoodsDetailsBean jdGoodsDetailsBean) {
                // Skips the callback when getView() returns null at the moment the response
                // arrives.
                if (getView() != null) {
                    getView().getGoodsInfo(jdGoodsDetailsBean.getData());
                }
            }
        });
    }
}
