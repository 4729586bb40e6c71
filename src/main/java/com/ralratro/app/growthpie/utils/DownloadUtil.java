/*
 * Downloads a file through DownloadHelper while a non-cancellable horizontal progress dialog
 * covers the screen. When the download finishes, it posts the saved file's absolute path as a
 * DownloadApkEvent on the default EventBus. The dialog is created on the first downloadFile call
 * and then reused, and both the finish and fail callbacks dismiss it.
 */
package com.ralratro.app.growthpie.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.ralratro.app.common.http.download.DownloadHelper;
import com.ralratro.app.common.http.download.DownloadListener;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.event.DownloadApkEvent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class DownloadUtil {

    private ProgressDialog mDownloadDialog;
    private DownloadHelper mDownloadHelper = new DownloadHelper(new DownloadListener() {

        @Override
        public void onStartDownload() {
        }

        @Override
        public void onProgress(float progress) {
            // Multiplying and dividing by 100 cancel out, so the reported progress is truncated to
            // an int and shown against the dialog maximum of 100.
            mDownloadDialog.setProgress((int) (100.f * progress / 100.f));
        }

        @Override
        public void onFinishDownload(File file) {
            LogUtils.e("download Finish : " + file.getAbsolutePath());
            EventBus.getDefault().post(new DownloadApkEvent(file.getAbsolutePath()));
            mDownloadDialog.dismiss();
        }

        @Override
        public void onFail(Throwable e) {
            LogUtils.e(e);
            ToastUtils.show("下载失败，请检查您的网络连接");
            mDownloadDialog.dismiss();
        }
    });

    /**
     * Download file.
     */
    public void downloadFile(String dirPath, String downloadUrl, Context context) {
        // The dialog is built once with the context of the first call; later calls reuse it.
        if (mDownloadDialog == null) {
            mDownloadDialog = new ProgressDialog(context);
            mDownloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mDownloadDialog.setCancelable(false);
            mDownloadDialog.setCanceledOnTouchOutside(false);
            mDownloadDialog.setMessage("正在下载新版本");
            mDownloadDialog.setMax(100);
        }

        mDownloadDialog.show();

        mDownloadHelper.downloadFile(dirPath, downloadUrl, "");
    }

}
