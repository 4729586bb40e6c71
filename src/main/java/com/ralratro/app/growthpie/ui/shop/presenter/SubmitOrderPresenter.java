/*
 * Drives the order confirmation screen: it loads the default address and the energy exchange info
 * for the chosen goods, changes counts, and places the order. To place the order it first turns
 * the cart items into a JSON array on an IO thread. It then sends that array and the other fields
 * as separate request bodies through ShopModel.makeOrder, and the resulting order data goes to
 * ISubmitOrderView.onSuccess. Every network callback checks getView() for null before calling the
 * view.
 */
package com.ralratro.app.growthpie.ui.shop.presenter;

import com.google.gson.Gson;
import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.DefaultAddressBean;
import com.ralratro.app.growthpie.bean.MakeOrderBean;
import com.ralratro.app.growthpie.bean.ShopOrderSubmitBean;
import com.ralratro.app.growthpie.bean.ShoppingCartBean;
import com.ralratro.app.growthpie.bean.SubmitOrderEnergyBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.shop.model.ShopModel;
import com.ralratro.app.growthpie.ui.shop.view.ISubmitOrderView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SubmitOrderPresenter extends BasePresenter<ShopModel, ISubmitOrderView> {
    public void getDefaultAddress() {
        model.getDefaultAddress().subscribe(new BaseTokenObserver<DefaultAddressBean>(getView()) {
            @Override
            public void next(DefaultAddressBean defaultAddressBean) {
                if (getView() != null) {
                    getView().getDefaultAddress(defaultAddressBean.getData());
                }
            }
        });
    }

    public void getSubmitOrderEnergyExchangeInfo(String goodsIds) {
        model.getSubmitOrderEnergyExchangeInfo(goodsIds).subscribe(new BaseTokenObserver<SubmitOrderEnergyBean>(getView()) {
            @Override
            public void next(SubmitOrderEnergyBean energyBean) {
                // One response supplies both the energy value and the exchange list, which are
                // passed in that order.
                if (getView() != null) {
                    getView().getEnergy(energyBean.getData().getEnergy());
                    getView().getExchangeInfo(energyBean.getData().getList());
                }
            }
        });
    }

    /**
     * Sends the order in two stages: the cart items are mapped and collected into one list, and
     * the model request is made only once that list exists. A null amount leaves the amount part
     * null. A null invoiceType leaves both the invoice type part and the invoice head part null,
     * so invoiceHead is ignored in that case.
     */
    public void makeOrder(String selfTake, String reservePhone, int id, Collection<ShoppingCartBean.DataBean> dataBeans,
                          int payType, Long amount, Integer invoiceType, String invoiceHead) {
        // An empty collection still emits an empty list, so the order is then sent with an empty
        // JSON array.
        Observable.fromIterable(dataBeans)
                .observeOn(Schedulers.io())
                .map(new Function<ShoppingCartBean.DataBean, ShopOrderSubmitBean>() {
                    @Override
                    public ShopOrderSubmitBean apply(ShoppingCartBean.DataBean dataBean) throws Exception {
                        // Only the goods id and the count are copied from each cart item; no other
                        // cart field is sent.
                        ShopOrderSubmitBean shopOrderSubmitBean = new ShopOrderSubmitBean();
                        shopOrderSubmitBean.setGoodsId(dataBean.getGoodsId());
                        shopOrderSubmitBean.setCount(dataBean.getCount());
                        return shopOrderSubmitBean;
                    }
                }).subscribeOn(Schedulers.io())
                .toList()
                .subscribe(new Consumer<List<ShopOrderSubmitBean>>() {
                    @Override
                    public void accept(List<ShopOrderSubmitBean> shopOrderSubmitBeans) throws Exception {
                        Gson gson = new Gson();
                        // The list is serialized as one JSON array with a JSON content type; for
                        // example, two cart items give an array of two objects, each holding a
                        // goods id and a count.
                        RequestBody goods=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                gson.toJson(shopOrderSubmitBeans));
                        // The request is made inside the list consumer, so it starts only after
                        // all items are mapped; each scalar field is wrapped by buildParams.
                        model.makeOrder(buildParams(selfTake),buildParams(reservePhone),buildParams(String.valueOf(id)),
                                goods,buildParams(String.valueOf(payType)),
                                amount==null?null:buildParams(String.valueOf(amount)),
                                invoiceType==null?null:buildParams(String.valueOf(invoiceType)),
                                invoiceType==null?null:buildParams(invoiceHead)).subscribe(new BaseTokenObserver<MakeOrderBean>(getView()) {
                            @Override
                            public void next(MakeOrderBean makeOrderBean) {
                                ToastUtils.show(makeOrderBean.getMsg());
                                if (getView() != null) {
                                    getView().onSuccess(makeOrderBean.getData());
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Wraps a text value as a request body with a null media type, so that part carries no content
     * type of its own.
     */
    private RequestBody buildParams(String params) {
        return RequestBody.create(null, params);
    }

    public void modifyShoppingCartGoodsCount(int id, int count) {
        // Unlike the cart screen's version, this one calls modifyCount on the view after the
        // response; it still passes the literal 1 as the middle argument.
        model.modifyShoppingCartGoodsCount(id,1,count).subscribe(new BaseTokenObserver<BaseBean>(getView()) {

            @Override
            public void next(BaseBean baseBean) {
                if (getView() != null) {
                    getView().modifyCount();
                }
            }
        });
    }
}
