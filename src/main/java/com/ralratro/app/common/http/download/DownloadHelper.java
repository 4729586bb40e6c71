/*
 * Downloads a URL into a directory through IDownloadService and reports to a DownloadListener.
 * downloadFile fixes the target file first, then chains on the io scheduler: check the URL, fetch
 * the ResponseBody, and stream it to disk in writeFile, which emits percentages. Results switch to
 * the main thread for the listener. onStartDownload fires at subscription, onProgress for each
 * emitted value, then either onFinishDownload with the file or onFail with the error.
 */
package com.ralratro.app.common.http.download;

import android.os.Environment;
import android.text.TextUtils;

import com.ralratro.app.common.http.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * 文件下载：通过 IDownloadService 的流式请求把文件写到指定目录，
 * 开始、进度（0~100）、完成、失败都回调给 DownloadListener.
 * 网络和写文件在 io 线程，进度、完成和失败在主线程回调.
 */
public class DownloadHelper {

    /**
     * 安装包下载目录.
     */
    public static final String DOWNLOADPATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator;

    /**
     * 相册目录，保存的图片会出现在图库里.
     */
    public static final String DCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator;

    /**
     * May be null; every callback checks it, so a helper without a listener still downloads,
     * silently.
     */
    private final DownloadListener listener;

    public DownloadHelper(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * 下载文件
     *
     * @param url      下载地址
     * @param dirPath  保存目录，不存在时会创建
     * @param fileName 文件名，为空时取地址最后一段
     */
    public void downloadFile(String url, String dirPath, String fileName) {
        // The file is chosen before the request, so its name comes from the caller or the URL,
        // never from response headers; the same File is later passed to onFinishDownload.
        final File file = new File(dirPath, TextUtils.isEmpty(fileName) ? getFileName(url) : fileName);
        // A null URL is turned into an empty string so the chain still runs and ends in onFail,
        // instead of Observable.just rejecting null at call time.
        Observable.just(url == null ? "" : url)
                .observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(String fileUrl) {
                        // Runs on the io scheduler because of the observeOn before it; an empty
                        // URL becomes an error that reaches onFail instead of starting a request.
                        if (TextUtils.isEmpty(fileUrl)) {
                            return Observable.error(new IllegalArgumentException("下载地址为空"));
                        }
                        return HttpRequest.getInstance().create(IDownloadService.class).download(fileUrl);
                    }
                })
                .flatMap(new Function<ResponseBody, ObservableSource<Float>>() {
                    @Override
                    public ObservableSource<Float> apply(final ResponseBody body) {
                        return Observable.create(new ObservableOnSubscribe<Float>() {
                            @Override
                            public void subscribe(ObservableEmitter<Float> emitter) throws Exception {
                                // onComplete follows only if writeFile returns normally; an
                                // exception thrown by it is delivered as onError by
                                // Observable.create.
                                writeFile(body, file, emitter);
                                emitter.onComplete();
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Float>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs on the subscribing thread before any emission, so
                        // onStartDownload always comes before progress, even though later
                        // callbacks are posted to the main thread.
                        if (listener != null) {
                            listener.onStartDownload();
                        }
                    }

                    @Override
                    public void onNext(Float progress) {
                        if (listener != null) {
                            listener.onProgress(progress);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onFail(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (listener != null) {
                            listener.onFinishDownload(file);
                        }
                    }
                });
    }

    /**
     * 边读边写，百分比每变化 1 才发一次进度；长度未知时只在写完后发 100.
     */
    private void writeFile(ResponseBody body, File file, ObservableEmitter<Float> emitter) throws IOException {
        File dir = file.getParentFile();
        // Missing parent directories are created; if that fails the download stops before any file
        // is opened.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录 : " + dir.getAbsolutePath());
        }
        // contentLength is -1 when the length is unknown; then total > 0 is false, no progress is
        // sent in the loop, and only the final 100 is emitted.
        long total = body.contentLength();
        long current = 0;
        int lastPercent = -1;
        InputStream is = null;
        OutputStream os = null;
        try {
            is = body.byteStream();
            os = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
                current += len;
                if (total > 0) {
                    // The whole percent only decides when to emit, while the emitted value keeps
                    // the fraction. After 8192 of 200000 bytes, percent is 4 and 4.096 is sent;
                    // later reads emit only when the whole part changes.
                    int percent = (int) (current * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        emitter.onNext(current * 100f / total);
                    }
                }
            }
            os.flush();
            // Ensures the last progress is 100 even when the length was unknown or the body ended
            // short of contentLength.
            if (lastPercent != 100) {
                emitter.onNext(100f);
            }
        } finally {
            // Streams and the body are closed even when reading or writing throws; the exception
            // still propagates to onError.
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
            body.close();
        }
    }

    private String getFileName(String url) {
        String name = url == null ? "" : url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // After the query is cut off, the last path segment is the name, so a/b.apk?v=2 gives
        // b.apk. A URL ending in a slash gives an empty name, which is replaced by the current
        // time in milliseconds.
        name = name.substring(name.lastIndexOf('/') + 1);
        return TextUtils.isEmpty(name) ? String.valueOf(System.currentTimeMillis()) : name;
    }
}
