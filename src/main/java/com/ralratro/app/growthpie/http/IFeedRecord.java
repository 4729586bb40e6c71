/*
 * Declares one form-encoded endpoint that returns the feed-record menu data for the given student
 * and school type.
 */
package com.ralratro.app.growthpie.http;

import com.ralratro.app.growthpie.bean.FeedRecordMenuBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IFeedRecord {
    @POST("api/toolFeed/index")
    @FormUrlEncoded
    Observable<FeedRecordMenuBean> getFeedRecordData(@Field("studentId") int studentId, @Field("schoolType") int schoolType);
}
