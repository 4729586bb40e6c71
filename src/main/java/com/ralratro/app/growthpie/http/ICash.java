/*
 * Declares Retrofit POST calls under api/withdrawDeposit and api/identity, each returning an
 * RxJava Observable of the parsed bean. cashOut fills the {path} segment from its first argument,
 * so one signature reaches any endpoint directly under api/withdrawDeposit. Retrofit URL-encodes
 * that value by default.
 */
package com.ralratro.app.growthpie.http;

import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.CashOutBean;
import com.ralratro.app.growthpie.bean.MyIncomeBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * payPrice and price are doubles sent as decimal text, so 10 becomes payPrice=10.0; energy goes as
 * a long.
 */
public interface ICash {

    /********* 提现中心 *********/
    //我的收益
    @FormUrlEncoded
    @POST("api/withdrawDeposit/income")
    Observable<MyIncomeBean> getMyIncome(@Field("type") int type);

    //获取提现列表
    @POST("api/withdrawDeposit/withdrawal")
    Observable<CashOutBean> getCashOutData();

    //提现
    @FormUrlEncoded
    @POST("api/withdrawDeposit/{path}")
    Observable<BaseBean> cashOut(@Path("path") String path, @Field("payPrice") double payPrice);

    //绑定微信
    @FormUrlEncoded
    @POST("api/identity/bindingWx")
    Observable<BaseBean<String>> bindWx(@Field("code") String code);

    //绑定支付宝
    @FormUrlEncoded
    @POST("api/identity/bindingPay")
    Observable<BaseBean<String>> bindAli(@Field("alipay_user_id") String alipayUserId);

    //兑换现金
    @FormUrlEncoded
    @POST("api/withdrawDeposit/exchange")
    Observable<BaseBean> exchangeCash(@Field("energy") long energy, @Field("price") double price);
}
