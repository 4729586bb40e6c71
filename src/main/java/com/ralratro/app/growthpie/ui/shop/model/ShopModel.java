/*
 * Wraps the shop's HTTP endpoints as RxJava Observables for presenters to subscribe to. Each
 * method gets an IShop, IExpert or IHome implementation from the shared HttpRequest instance and
 * forwards its arguments unchanged. It then sets threading: the request subscribes on the IO
 * scheduler and, for most methods, results come back on the Android main thread, so a presenter's
 * observer can update its view directly. The class keeps no fields, so its methods share no state
 * and need no call order of their own.
 */
package com.ralratro.app.growthpie.ui.shop.model;

import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.growthpie.bean.AliPayBean;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.DefaultAddressBean;
import com.ralratro.app.growthpie.bean.GoodsDetailsBean;
import com.ralratro.app.growthpie.bean.GroupBean;
import com.ralratro.app.growthpie.bean.JDGoodsDetailsBean;
import com.ralratro.app.growthpie.bean.MakeOrderBean;
import com.ralratro.app.growthpie.bean.ReceiptGoodsAddressBean;
import com.ralratro.app.growthpie.bean.ShopBean;
import com.ralratro.app.growthpie.bean.ShopTypeBean;
import com.ralratro.app.growthpie.bean.ShoppingCartBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.bean.SubmitOrderEnergyBean;
import com.ralratro.app.growthpie.bean.WxPayBean;
import com.ralratro.app.growthpie.http.IExpert;
import com.ralratro.app.growthpie.http.IHome;
import com.ralratro.app.growthpie.http.IShop;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Presenters such as OrderAddressPresenter, ShopCashierPresenter and PayResultPresenter take this
 * class as the model type of their BasePresenter.
 */
public class ShopModel implements IModel {
    //商品分类
    public Observable<ShopTypeBean> getShopType() {
        // subscribeOn moves the subscription, and with it the request, onto an IO worker.
        // observeOn hands the ShopTypeBean back on the main thread. Most methods below repeat this
        // pattern.
        return HttpRequest.getInstance()
                .create(IShop.class)
                .getShopType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //商品列表
    public Observable<ShopBean> getShopData(String keyword, Integer sort, String type, String tag_id,int category_id) {
        // sort is boxed, so a caller may pass null. keyword, type and tag_id are all Strings and
        // go to getShopData in this order, so swapping two of them would still compile but send
        // the wrong filter.
        return HttpRequest.getInstance()
                .create(IShop.class)
                .getShopData(keyword, sort, type, tag_id,category_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //商品详情
    public Observable<GoodsDetailsBean> getGoodsDetails(int id) {
        return HttpRequest.getInstance()
                .create(IShop.class)
                .getGoodsDetails(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches details by order id and sku and returns a JDGoodsDetailsBean rather than a
     * GoodsDetailsBean. Both arguments are Strings, so their order matters to the caller.
     */
    public Observable<JDGoodsDetailsBean> getJDGoodsDetails(String older_id,String sku){
        return HttpRequest.getInstance()
                .create(IShop.class)
                .getJDGoodsDetails(older_id, sku)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //添加到购物车
    public Observable<BaseBean> addShoppingCart(int goodsId, int count) {
        // count is sent as given; ShopDetailsPresenter always passes 1.
        return HttpRequest.getInstance()
                .create(IShop.class)
                .addShoppingCart(goodsId, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //购物车列表
    public Observable<ShoppingCartBean> getShoppingCart() {
        return HttpRequest.getInstance()
                .create(IShop.class)
                .getShoppingCart()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //购物车删除
    public Observable<BaseBean> deleteShoppingCartGoods(String cartIds) {
        // All cart ids travel in the single cartIds String; this method does no splitting or
        // joining of its own.
        return HttpRequest.getInstance()
                .create(IShop.class)
                .deleteShoppingCartGoods(cartIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改购物车商品数量
    public Observable<BaseBean> modifyShoppingCartGoodsCount(int cartId, int goodsId, int count) {
        // The cart row id and its goods id are both sent with the new count, so a caller needs
        // both values at hand.
        return HttpRequest.getInstance()
                .create(IShop.class)
                .modifyShoppingCartGoodsCount(cartId, goodsId, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //商品收货地址
    public Observable<ReceiptGoodsAddressBean> getReceiptAddress() {
        return HttpRequest.getInstance()
                .create(IShop.class)
                .getReceiptAddress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //添加和编辑收货地址(Action:addressAdd，addressEdit)
    public Observable<BaseBean<Integer>> editReceiptAddress(String action, Integer addressId, String address_name, String address_phone,
                                                   String address, int def, int province, int city, Integer area) {
        // Adding passes a null addressId (see OrderAddressPresenter). area is boxed, so it may be
        // null. The response data is an Integer.
        return HttpRequest.getInstance()
                .create(IShop.class)
                .editReceiptAddress(action, addressId, address_name, address_phone, address, def, province, city, area)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //删除收货地址
    public Observable<BaseBean> deleteReceiptAddress(int addressId) {
        // Like setDefaultAddress below, this sends only the address id.
        // ReceiptGoodsAddressPresenter keeps the list position apart from the request.
        return HttpRequest.getInstance()
                .create(IShop.class)
                .deleteReceiptAddress(addressId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //设置默认地址
    public Observable<BaseBean> setDefaultAddress(int addressId) {
        return HttpRequest.getInstance()
                .create(IShop.class)
                .setDefaultAddress(addressId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //默认地址
    public Observable<DefaultAddressBean> getDefaultAddress() {
        return HttpRequest.getInstance()
                .create(IShop.class)
                .getDefaultAddress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //订单预览(提交订单)
    public Observable<MakeOrderBean> makeOrder(RequestBody goodsInfo, RequestBody address_name, RequestBody address_phone, RequestBody location, RequestBody province_id, RequestBody city_id, RequestBody area_id, RequestBody street_id) {
        // Every field arrives already wrapped as an okhttp RequestBody, so callers build the
        // bodies, with their media types, before calling. All eight are passed through in the
        // declared order.
        return HttpRequest.getInstance()
                .create(IShop.class)
                .makeOrder(goodsInfo, address_name, address_phone, location, province_id, city_id, area_id, street_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取微信支付订单数据
    public Observable<WxPayBean> getWxPayData(String orderSn, String paymentMoney) {
        // paymentMoney is a String. ShopCashierPresenter builds it with String.valueOf on a
        // double, so 12.5 is sent as "12.5" and 10 as "10.0".
        return HttpRequest.getInstance()
                .create(IShop.class)
                .getWxPayData(orderSn, paymentMoney)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取支付宝订单数据
    public Observable<AliPayBean> getZfbPayData(String orderSn, String paymentMoney) {
        // Unlike its neighbours, this call is observed on an IO worker rather than the main
        // thread. A subscriber's next therefore runs off the main thread.
        return HttpRequest.getInstance()
                .create(IShop.class)
                .getZfbPayData(orderSn, paymentMoney)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    //支付宝订单信息
    public Observable<AliPayBean> getAliPayOrderInfo(String OutTradeNo, int ProductCode, double TotalAmount,
                                                     String Subject, String Body) {
        // Goes through IExpert rather than IShop. observeOn(Schedulers.newThread()) delivers the
        // AliPayBean on a newly created thread, not the main thread.
        return HttpRequest.getInstance()
                .create(IExpert.class)
                .getAliPayOrderInfo(OutTradeNo, ProductCode, TotalAmount, Subject, Body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread());
    }

    //微信支付信息
    public Observable<WxPayBean> getWxPayInfo(String description, String out_trade_no, String totalAmount) {
        // Like getAliPayOrderInfo, this uses IExpert and delivers on a new thread. The amount is a
        // String here, where that method takes a double.
        return HttpRequest.getInstance()
                .create(IExpert.class)
                .getWxPayInfo(description, out_trade_no, totalAmount)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread());
    }

    //查询该商品所有评论
    public Observable<BaseBean<List<GoodsDetailsBean.DataBean.CommentBean>>> getGoodsDetailsComment(int id) {
        // The response is a generic BaseBean holding a list of the CommentBean type nested in
        // GoodsDetailsBean. The full comment list and the detail page's comments therefore share
        // one class.
        return HttpRequest.getInstance()
                .create(IShop.class)
                .getGoodsDetailsComment(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //提交订单能量兑换信息
    public Observable<SubmitOrderEnergyBean> getSubmitOrderEnergyExchangeInfo(String cdk) {
        return HttpRequest.getInstance()
                .create(IShop.class)
                .getSubmitOrderEnergyExchangeInfo(cdk)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改订单地址
    public Observable<BaseBean> modifyOrderAddress(String order_id, String address_name, String address_phone,
                                                   String address, int province, int city, int area) {
        // province, city and area are primitive ints here, so all three are always sent, unlike
        // the boxed area in editReceiptAddress.
        return HttpRequest.getInstance()
                .create(IShop.class)
                .modifyOrderAddress(order_id, address_name, address_phone, address, province, city, area)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改地址
    public Observable<BaseBean> modifyJiangAddress(String order_id, String address_name, String address_phone,
                                                   String address, int province, int city, int area) {
        // Takes the same seven arguments as modifyOrderAddress but calls IShop.setAddress, a
        // different endpoint.
        return HttpRequest.getInstance()
                .create(IShop.class)
                .setAddress(order_id, address_name, address_phone, address, province, city, area)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //完成任务领取
    public Observable<SignInSuccessBean> getMyPracticeTaskReceive(int id) {
        // Task receipt and group saving go through IHome, yet they sit here so PayResultPresenter
        // can reach them through its ShopModel.
        return HttpRequest.getInstance()
                .create(IHome.class)
                .getMyPracticeTaskReceive(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    //保存社群
    public Observable<GroupBean>  saveGroupId(int group_id, String name, String user_id, String relation_type, String relation_id){
        // relation_type and relation_id are plain Strings; PayResultPresenter fixes them to
        // "group" and "user".
        return HttpRequest.getInstance()
                .create(IHome.class)
                .saveGroup(group_id, name, user_id, relation_type, relation_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
