/*
 * Declares the app's shop, cart, address, order and payment HTTP calls as one Retrofit service
 * interface, with each method returning an RxJava 2 Observable. The Retrofit instance that creates
 * it therefore needs an RxJava 2 call adapter, and nothing is sent until the Observable is
 * subscribed. Most calls are form-encoded POSTs that build their body from @Field arguments. Four
 * calls are POSTs with no parameters and so send no body. makeOrder is the one multipart call, and
 * editReceiptAddress is the one whose URL is chosen by the caller.
 */
package com.ralratro.app.growthpie.http;

import com.ralratro.app.growthpie.bean.AliPayBean;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.DefaultAddressBean;
import com.ralratro.app.growthpie.bean.GoodsDetailsBean;
import com.ralratro.app.growthpie.bean.JDGoodsDetailsBean;
import com.ralratro.app.growthpie.bean.MakeOrderBean;
import com.ralratro.app.growthpie.bean.ReceiptGoodsAddressBean;
import com.ralratro.app.growthpie.bean.ShopBean;
import com.ralratro.app.growthpie.bean.ShopTypeBean;
import com.ralratro.app.growthpie.bean.ShoppingCartBean;
import com.ralratro.app.growthpie.bean.SubmitOrderEnergyBean;
import com.ralratro.app.growthpie.bean.WxPayBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * Boxed parameters such as goodsType, addressId and county may be null, and Retrofit then leaves
 * that field out of the form, while int parameters are always sent. For example,
 * editReceiptAddress with addressId null and path "x" posts to api/shopCart/x with no addressId
 * field, so one method can serve both add and edit depending on the path. makeOrder sends each
 * RequestBody as a part named by its annotation, and a null part is skipped. setAddress's path
 * starts with "/", so Retrofit resolves it from the host root rather than below the base URL's
 * path.
 */
public interface IShop {

    // 获取商城首页数据
    @FormUrlEncoded
    @POST("api/goods/index")
    Observable<ShopBean> getShopData(@Field("keyword") String keyword,
                                     @Field("goodsType") Integer goodsType,
                                     @Field("sortType") String sortType,
                                     @Field("sort") String sort,
                                     @Field("page") int page);

    //请求商城商品分类
    @POST("api/goods/goodsType")
    Observable<ShopTypeBean> getShopType();

    //请求商品详情数据
    @FormUrlEncoded
    @POST("api/goods/detail")
    Observable<GoodsDetailsBean> getGoodsDetails(@Field("goodsId") int goodsId);

    //请求京东商品详情数据
    @FormUrlEncoded
    @POST("api/goods/unionDetail")
    Observable<JDGoodsDetailsBean> getJDGoodsDetails(@Field("goodsId") String goodsId,
                                                     @Field("materialUrl") String materialUrl);

    // 商品购买 提交订单页面
    @FormUrlEncoded
    @POST("api/order/energyExchangeInfo")
    Observable<SubmitOrderEnergyBean> getSubmitOrderEnergyExchangeInfo(@Field("totalPrice") String totalPrice);

    // 购物车
    @POST("api/shopCart/goodsList")
    Observable<ShoppingCartBean> getShoppingCart();

    //商品详情评论
    @FormUrlEncoded
    @POST("api/goods/goodsComment")
    Observable<BaseBean<List<GoodsDetailsBean.DataBean.CommentBean>>> getGoodsDetailsComment(@Field("goodsId") int goodsId);

    // 添加商品到购物车
    @FormUrlEncoded
    @POST("api/shopCart/add")
    Observable<BaseBean> addShoppingCart(@Field("goodsId") int goodsId, @Field("count") int count);

    // 删除购物车中商品
    @FormUrlEncoded
    @POST("api/shopCart/delete")
    Observable<BaseBean> deleteShoppingCartGoods(@Field("goodsId") String goodsId);

    // 获取收货地址信息
    @POST("api/shopCart/addressIndex")
    Observable<ReceiptGoodsAddressBean> getReceiptAddress();

    // 获取默认收货地址信息
    @POST("api/shopCart/defaultAddressIndex")
    Observable<DefaultAddressBean> getDefaultAddress();

    // 获取微信支付数据
    @FormUrlEncoded
    @POST("api/order/weChatSign")
    Observable<WxPayBean> getWxPayData(@Field("order_sn") String orderSn,
                                       @Field("money") String money);

    // 获取支付宝支付数据
    @FormUrlEncoded
    @POST("api/order/alipaySign")
    Observable<AliPayBean> getZfbPayData(@Field("order_sn") String orderSn,
                                         @Field("money") String money);

    // 修改购物车中商品数量
    @FormUrlEncoded
    @POST("api/shopCart/addSubtractCart")
    Observable<BaseBean> modifyShoppingCartGoodsCount(@Field("goodsId") int goodsId,
                                                      @Field("count") int count,
                                                      @Field("type") int type);

    // 修改收货地址
    @FormUrlEncoded
    @POST("api/shopCart/{path}")
    Observable<BaseBean<Integer>> editReceiptAddress(@Path("path") String path,
                                                     @Field("addressId") Integer addressId,
                                                     @Field("consigneeName") String consigneeName,
                                                     @Field("addressPhone") String addressPhone,
                                                     @Field("detailedAddress") String detailedAddress,
                                                     @Field("isDefault") int isDefault,
                                                     @Field("province") int province,
                                                     @Field("city") int city,
                                                     @Field("county") Integer county);

    // 设为默认地址
    @FormUrlEncoded
    @POST("api/shopCart/setDefaultAddress")
    Observable<BaseBean> setDefaultAddress(@Field("addressId") int addressId);

    // 删除收货地址
    @FormUrlEncoded
    @POST("api/shopCart/addressDel")
    Observable<BaseBean> deleteReceiptAddress(@Field("addressId") int addressId);

    // 修改订单收货信息
    @FormUrlEncoded
    @POST("api/ucenter/updateOrder")
    Observable<BaseBean> modifyOrderAddress(@Field("orderSn") String orderSn,
                                            @Field("consigneeName") String consigneeName,
                                            @Field("addressPhone") String addressPhone,
                                            @Field("detailedAddress") String detailedAddress,
                                            @Field("province") int province,
                                            @Field("city") int city,
                                            @Field("county") int county);

    /**
     * 生成订单
     *
     * @param isSelfTake    0无需自取  1需要自取
     * @param reservePhone  如果是自提订单,留下预约手机号
     * @param addressId     地址id （自取的非必要字段）
     * @param goodsList     购物车选中id
     * @param from          0购物车结算 1商品购买
     * @param exchangeCount 兑换数量（商品购买时必要字段）
     * @param invoiceType   0 无需发票  1 普通发票
     * @param invoiceName   发票名称
     * @return 订单信息
     */
    @Multipart
    @POST("api/order/createOrder")
    Observable<MakeOrderBean> makeOrder(@Part("isSelfTake") RequestBody isSelfTake,
                                        @Part("reservePhone") RequestBody reservePhone,
                                        @Part("addressId") RequestBody addressId,
                                        @Part("goodsList") RequestBody goodsList,
                                        @Part("from") RequestBody from,
                                        @Part("exchangeCount") RequestBody exchangeCount,
                                        @Part("invoiceType") RequestBody invoiceType,
                                        @Part("invoiceName") RequestBody invoiceName);

    //抽奖-领奖-添加收货地址
    @FormUrlEncoded
    @POST("/api/luckDraw/setAddress")
    Observable<BaseBean> setAddress(@Field("recordId") String recordId,
                                    @Field("consigneeName") String consigneeName,
                                    @Field("addressPhone") String addressPhone,
                                    @Field("detailedAddress") String detailedAddress,
                                    @Field("province") int province,
                                    @Field("city") int city,
                                    @Field("county") int county);
}
