/*
 * Creates the download and upload calls from IDownloadService through the shared HttpRequest
 * instance. Network work runs on the IO scheduler and results come back on the Android main
 * thread. Nothing is sent until the returned Observable is subscribed.
 */
package com.ralratro.app.common.model;

import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.common.http.download.IDownloadService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class DownloadUploadModel implements IModel {
    public Observable<ResponseBody> download(String fileUrl) {
        return HttpRequest.getInstance().create(IDownloadService.class).download(fileUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> uploadFile(RequestBody schoolType, RequestBody type, MultipartBody.Part image) {
        return HttpRequest.getInstance().create(IDownloadService.class).uploadFile(schoolType, type, image)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
