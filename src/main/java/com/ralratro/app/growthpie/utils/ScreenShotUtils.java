/*
 * Saves a view's drawing cache as a PNG under DownloadHelper.DCIM, named by the current time in
 * milliseconds, toasts the outcome, and always asks MediaScanner to index the path afterwards.
 */
package com.ralratro.app.growthpie.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.ralratro.app.common.http.download.DownloadHelper;
import com.ralratro.app.common.utils.ToastUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存View截图到相册
 */
public final class ScreenShotUtils {


    /**
     * Path of the most recent save, replaced on every call.
     */
    private String qrcodeFilePath = "";

    public void doSavePic(View view, Context context) {
        qrcodeFilePath = DownloadHelper.DCIM + System.currentTimeMillis() + ".png";

        FileOutputStream fos = null;
        view.setDrawingCacheEnabled(true);

        // getDrawingCache can return null for a view that has not been laid out; compress then
        // throws, which the catch below reports as a failed save.
        Bitmap bitmap = view.getDrawingCache();
        try {
            fos = new FileOutputStream(qrcodeFilePath);

            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            ToastUtils.show("图片已保存到相册");

        } catch (Exception e) {
            ToastUtils.show("图片保存失败");
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs even after a failure; MediaScanner returns early when no readable file exists
            // at the path.
            MediaScanner.scanFile(context, qrcodeFilePath);
        }
    }
}
