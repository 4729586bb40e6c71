/*
 * Downloads the file named by the "url" extra of each incoming intent into the helper's DCIM
 * location, on the IntentService worker thread. A listener built once per service instance reports
 * progress: it shows toasts on start, failure and completion, and it only logs progress values.
 * After a successful download it asks the media scanner to index the saved file.
 */
package com.ralratro.app.growthpie.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import com.ralratro.app.common.http.download.DownloadHelper;
import com.ralratro.app.common.http.download.DownloadListener;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.R;

import java.io.File;

public class DCIMDownloadService extends IntentService {

    /**
     * The listener is attached when the field is initialised, so every download this instance
     * starts reports through these same callbacks.
     */
    private DownloadHelper mDownloadHelper = new DownloadHelper(new DownloadListener() {
        @Override
        public void onStartDownload() {
            ToastUtils.show(R.string.start_download);
        }

        @Override
        public void onProgress(float progress) {
            LogUtils.e("progress : " + progress);
        }

        @Override
        public void onFinishDownload(File file) {
            ToastUtils.show(AppUtils.getIdString(R.string.download_finish_save_to, file.getAbsolutePath()));
            // 通知图库更新
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // Broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri makes gallery apps list
            // the new file; without it the file is on disk but may not appear there.
            Uri contentUri = Uri.fromFile(file);
            scannerIntent.setData(contentUri);
            sendBroadcast(scannerIntent);
        }

        @Override
        public void onFail(Throwable e) {
            ToastUtils.show(R.string.download_error);
            LogUtils.e("下载失败 : " +  e.getLocalizedMessage());
        }
    });

    public DCIMDownloadService() {
        super("DCIMDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService passes a null intent when the service is restarted after its process has
        // gone away, and reading an extra from null would throw.
        if (intent != null) {
            // A missing "url" extra makes getStringExtra return null, and that null is handed to
            // the helper as is.
            mDownloadHelper.downloadFile(intent.getStringExtra("url"), DownloadHelper.DCIM, "");
        }
    }
}
