/*
 * Loads one goods item's detail page and adds that item to the cart through ShopModel.
 * getGoodsDetails splits the response data into four view callbacks, called in order: images,
 * address, goods info and comments. addShoppingCart always adds a quantity of one.
 */
package com.ralratro.app.growthpie.ui.shop.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.GoodsDetailsBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.shop.model.ShopModel;
import com.ralratro.app.growthpie.ui.shop.view.IShopDetailsView;

public class ShopDetailsPresenter extends BasePresenter<ShopModel, IShopDetailsView> {
    /**
     * 添加到购物车
     */
    public void addShoppingCart(int id) {
        model.addShoppingCart(id, 1)
                .subscribe(new BaseTokenObserver<BaseBean>(getView()) {

                    @Override
                    public void next(BaseBean baseBean) {
                        if (getView() != null) {
                            // null is passed because there is no payload. The toast below runs
                            // even when the view is gone.
                            getView().onSuccess(null);
                        }
                        ToastUtils.show(baseBean.getMsg());
                    }
                });
    }

    /**
     * 查询商品详情
     *
     * @param id 商品id
     */
    public void getGoodsDetails(int id) {
        model.getGoodsDetails(id)
                .subscribe(new BaseTokenObserver<GoodsDetailsBean>(getView()) {

                    @Override
                    public void next(GoodsDetailsBean goodsDetailsBean) {
                        if (getView() != null) {
                            // getData() is read once and reused for all four callbacks.
                            GoodsDetailsBean.DataBean dataBean = goodsDetailsBean.getData();
                            getView().getBanner(dataBean.getImages());
                            getView().getAddress(dataBean.getAddress());
                            getView().getGoodsInfo(dataBean.getGoodsInfo());
                            getView().getEvaluation(dataBean.getComment());
                        }
                    }
                });
    }
}
