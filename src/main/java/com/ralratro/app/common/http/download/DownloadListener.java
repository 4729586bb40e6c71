/*
 * Callbacks a download reports its start, progress, finished file or failure through.
 */
package com.ralratro.app.common.http.download;

import java.io.File;

public interface DownloadListener {
    void onStartDownload();

    void onProgress(float progress);

    void onFinishDownload(File file);

    void onFail(Throwable error);
}
