/*
 * Downloads an APK from the "downloadUrl" extra into the helper's download path and shows its
 * progress in a notification built from a custom RemoteViews layout. The helper's listener drives
 * the notification. onStartDownload builds and posts it at 0%, and each progress callback swaps in
 * a fresh content view and re-posts it under the same id. On completion it shows 100%, posts a
 * DownloadApkEvent with the file path on EventBus, then stops the service. On failure it shows a
 * toast, cancels the notification and stops the service.
 */
package com.ralratro.app.growthpie.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.ralratro.app.common.http.download.DownloadHelper;
import com.ralratro.app.common.http.download.DownloadListener;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.event.DownloadApkEvent;

import java.io.File;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class DownloadApkService extends Service {

    /**
     * Because the id is fixed, each notify() replaces the same notification instead of stacking
     * new ones, and cancel() on failure removes that same notification.
     */
    private static final int NOTIFY_ID = 17;
    private Notification mNotification;
    private NotificationManager mNotificationManager;

    /**
     * Always two decimals, so 42.5 is shown as "42.50".
     */
    private DecimalFormat mFormat = new DecimalFormat("0.00");

    private DownloadHelper mDownloadHelper = new DownloadHelper(new DownloadListener() {
        @Override
        public void onStartDownload() {
            buildNotification();
        }

        @Override
        public void onProgress(float progress) {
            // The cast truncates toward zero, so a progress of 42.9 shows as "42.00%" and the bar
            // sits at 42. The int is widened back to float when it is passed on.
            int prog = (int) progress;
            // mNotification is null until buildNotification runs, so this relies on the helper
            // calling onStartDownload before any progress callback.
            mNotification.contentView = buildRemoteViews(prog);
            mNotificationManager.notify(NOTIFY_ID, mNotification);
        }

        @Override
        public void onFinishDownload(File file) {
            LogUtils.e("download Finish : " + file.getAbsolutePath());
            mNotification.contentView = buildRemoteViews(100);
            mNotificationManager.notify(NOTIFY_ID, mNotification);
            // Subscribers get the APK's absolute path, and the service stops right after posting.
            EventBus.getDefault().post(new DownloadApkEvent(file.getAbsolutePath()));
            stopSelf();
        }

        @Override
        public void onFail(Throwable e) {
            LogUtils.e(e);
            ToastUtils.show(R.string.tip_download_fail);
            mNotificationManager.cancel(NOTIFY_ID);
            stopSelf();
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        // The manager is fetched here so it exists before onStartCommand starts a download and
        // before any listener callback uses it.
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no URL, so only this start id is stopped and START_NOT_STICKY asks
        // the system not to restart the service for it.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String downloadUrl = intent.getStringExtra("downloadUrl");
        // Every start command begins a download through the one shared helper, and all of them
        // update the same notification id.
        mDownloadHelper.downloadFile(downloadUrl, DownloadHelper.DOWNLOADPATH, "");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is offered.
        return null;
    }

    private void buildNotification() {
        Notification.Builder builder;
        // Android O and later need a notification channel. Creating the channel again with the
        // same id on a later download does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("downloadApk", "下载APK通知", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(this, channel.getId());
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContent(buildRemoteViews(0));
        // Auto-cancel lets a tap on the notification dismiss it.
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        mNotification = builder.build();
        mNotificationManager.notify(NOTIFY_ID, mNotification);
    }

    /**
     * 通知栏布局
     *
     * @param progress 下载进度
     * @return RemoteViews
     */
    private RemoteViews buildRemoteViews(float progress) {
        // Builds a new RemoteViews on every call. For example, a progress of 37 shows "37.00%"
        // inside the already_download string and sets the bar to 37 out of a fixed maximum of 100.
        RemoteViews rv = new RemoteViews(getPackageName(), R.layout.service_download_apk);
        rv.setTextViewText(R.id.tv_service_download_apk_progress, AppUtils.getIdString(R.string.already_download, mFormat.format(progress) + "%"));
        rv.setProgressBar(R.id.pb_service_download_apk_progress, 100, (int) progress, false);
        return rv;
    }

}
