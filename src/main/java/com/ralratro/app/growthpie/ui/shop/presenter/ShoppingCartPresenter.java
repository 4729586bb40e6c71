/*
 * Reads, updates and deletes shopping cart entries through ShopModel for an IShoppingCartView.
 * Reading forwards the list of cart items. Deleting shows the server message and then reports
 * success with 0. Changing a count sends the request and passes nothing back to the view.
 */
package com.ralratro.app.growthpie.ui.shop.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.ShoppingCartBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.shop.model.ShopModel;
import com.ralratro.app.growthpie.ui.shop.view.IShoppingCartView;

public class ShoppingCartPresenter extends BasePresenter<ShopModel, IShoppingCartView> {
    public void getShoppingCart() {
        model.getShoppingCart().subscribe(new BaseTokenObserver<ShoppingCartBean>(getView()) {

            @Override
            public void next(ShoppingCartBean shoppingCartBean) {
                if (getView() != null) {
                    getView().getDataList(shoppingCartBean.getData());
                }
            }
        });
    }

    public void modifyShoppingCartGoodsCount(int id, int count) {
        // The middle argument is always the literal 1; only the entry id and the new count vary
        // with the caller.
        model.modifyShoppingCartGoodsCount(id,1,count).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean baseBean) {

            }
        });
    }

    public void deleteShoppingCartGoods(String ids){
        model.deleteShoppingCartGoods(ids).subscribe(new BaseTokenObserver<BaseBean>(getView()) {
            @Override
            public void next(BaseBean baseBean) {
                // The toast runs before the view check, so the message appears even when getView()
                // returns null.
                ToastUtils.show(baseBean.getMsg());
                if (getView() != null) {
                    getView().onSuccess(0);
                }
            }
        });
    }
}
