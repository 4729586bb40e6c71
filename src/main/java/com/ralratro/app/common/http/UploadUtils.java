/*
 * Uploads an image in two stages: GlideUtils.compress shrinks the file at path, then its success
 * callback calls the private overload. That overload posts the file as multipart, with schoolType
 * and type as text parts, through DownloadUploadModel. Results reach the optional listener, and
 * errors from either stage go to its onError.
 */
package com.ralratro.app.common.http;

import com.ralratro.app.common.model.DownloadUploadModel;
import com.ralratro.app.common.utils.GlideUtils;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadUtils {

    private OnUploadResultListener onUploadResultListener;
    private DownloadUploadModel downloadUploadModel = new DownloadUploadModel();

    public static UploadUtils getInstance() {
        // A new instance on each call, so listeners are not shared between uploads.
        return new UploadUtils();
    }

    public UploadUtils setOnUploadResultListener(OnUploadResultListener listener) {
        this.onUploadResultListener = listener;
        return this;
    }

    public void upload(Object mTag, String path, int schoolType, int type) {
        GlideUtils.compress(path, new GlideUtils.DataCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File data) {
                // data is a File, so this resolves to the private overload, not back to this
                // method.
                upload(mTag, data, schoolType, type);
            }

            @Override
            public void onError(Throwable e) {
                if (onUploadResultListener != null) {
                    onUploadResultListener.onError(e);
                }
            }
        });
    }

    private void upload(Object mTag, File file, int schoolType, int type) {
        MultipartBody.Part part = buildPart(file);
        downloadUploadModel
                .uploadFile(buildParams(schoolType), buildParams(type), part)
                .subscribe(new BaseObserver<String>(mTag) {
                    @Override
                    public void next(String data) {
                        if (onUploadResultListener != null) {
                            onUploadResultListener.onNext(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handler runs first: it logs, shows the error toast and notifies
                        // an IView tag before the listener hears of the error.
                        super.onError(e);
                        if (onUploadResultListener != null) {
                            onUploadResultListener.onError(e);
                        }
                    }
                });
    }

    private RequestBody buildParams(int param) {
        // No media type is set; the int is sent as its decimal text, so 3 becomes "3".
        return RequestBody.create(null, String.valueOf(param));
    }

    private MultipartBody.Part buildPart(File file) {
        RequestBody requestFile = RequestBody.create(null, file);
        // Form field named "file", carrying the compressed file's name.
        return MultipartBody.Part.createFormData("file", file.getName(), requestFile);
    }

    public interface OnUploadResultListener {
        void onNext(String data);

        void onError(Throwable throwable);
    }

}
