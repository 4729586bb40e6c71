/*
 * Shows short, centred toasts built from R.layout.toast_text, and can be called from any thread.
 * show checks the current thread's name and, on any thread not named main, posts the work to a
 * Handler on the main Looper. showTxt then inflates the layout, writes the message into
 * tv_toast_text and shows it, and does nothing while App.getInstance() returns null.
 */
package com.ralratro.app.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralratro.app.common.App;
import com.ralratro.app.common.R;

/**
 * Toast工具类
 */
public final class ToastUtils {

    private ToastUtils() {}

    /**
     * 主线程
     */
    private static final String THREAD_MAIN = "main";

    /**
     * Bound to the main Looper, so runnables posted from worker threads run on the thread where
     * toasts and views can be created.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 显示Toast资源字符串
     * @param resId 资源Id
     */
    public static void show(int resId) {
        // Resolves the resource id to text through AppUtils.getIdString and then takes the same
        // thread check as the string form.
        show(AppUtils.getIdString(resId));
    }

    /**
     * 显示Toast
     * @param msg       消息文本
     */
    public static void show(final String msg) {
        if (THREAD_MAIN.equals(Thread.currentThread().getName())) {
            showTxt(msg);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showTxt(msg);
                }
            });
        }
    }

    /**
     * 文字类型Toast
     * @param msg 消息
     */
    public static void showTxt(String msg) {
        // showTxt does no thread switch of its own, so calling it directly skips the posting to
        // the main thread that show provides.
        if (App.getInstance() != null) {
            Toast toast = Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            View view = LayoutInflater.from(App.getInstance()).inflate(R.layout.toast_text, null);
            toast.setView(view);

            TextView toastTv = view.findViewById(R.id.tv_toast_text);
            toastTv.setText(msg);
            toast.show();
        }
    }
}
