/*
 * Retrofit service with a streaming GET to any absolute URL given by the caller, and a multipart
 * POST that sends one image part with two text parts to api/upload/images.
 */
package com.ralratro.app.common.http.download;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface IDownloadService {
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String fileUrl);

    @Multipart
    @POST("api/upload/images")
    Observable<String> uploadFile(
            @Part("school_type") RequestBody schoolType,
            @Part("type") RequestBody type,
            @Part MultipartBody.Part image);

}
