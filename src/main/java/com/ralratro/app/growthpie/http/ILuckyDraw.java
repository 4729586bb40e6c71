/*
 * Declares the lucky-draw endpoints: reading the draw page, drawing, and listing won prizes page
 * by page. For a single prize, it can also confirm receipt or set the delivery address. The
 * prize-specific calls identify the prize by the recordId form field.
 */
package com.ralratro.app.growthpie.http;

import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.LuckyDrawBean;
import com.ralratro.app.growthpie.bean.LuckyDrawGetBean;
import com.ralratro.app.growthpie.bean.PrizeRecordBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ILuckyDraw {
    @POST("api/luckDraw/send")
    Observable<LuckyDrawGetBean> luckyDraw();

    @POST("api/luckDraw/index")
    Observable<LuckyDrawBean> getLuckyDraw();

    @POST("api/luckDraw/userLuckDrawList")
    @FormUrlEncoded
    Observable<PrizeRecordBean> prizeRecordList(@Field("page")int page);

    @POST("api/luckDraw/confirmReceipt")
    @FormUrlEncoded
    Observable<BaseBean> makeSureReceipt(@Field("recordId")int id);

    /**
     * province, city and county are sent as numeric ids rather than names.
     */
    @POST("api/luckDraw/setAddress")
    @FormUrlEncoded
    Observable<BaseBean> modifyAddress(@Field("recordId")int id, @Field("consigneeName") String consigneeName
        , @Field("addressPhone") String addressPhone, @Field("province") int province
            , @Field("city") int city, @Field("county") int county, @Field("detailedAddress") String detailedAddress);
}
