/*
 * Counts elapsed seconds and broadcasts them. Each start command starts a TimerUtils tick every
 * 1000 ms that goes to a main-looper Handler. The Handler adds one to startTime and posts a
 * FeedRecordTimerEvent with the running total on EventBus. The timer stops at 356400 seconds, on a
 * FeedRecordTimerStopEvent, or in onDestroy. The service registers on EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.ralratro.app.growthpie.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.ralratro.app.common.utils.TimerUtils;
import com.ralratro.app.growthpie.event.FeedRecordTimerEvent;
import com.ralratro.app.growthpie.event.FeedRecordTimerStopEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedRecordTimerService extends Service {

    private TimerUtils mTimerUtils;

    /**
     * The total in seconds. It is never reset here, so a later start command continues from the
     * previous total.
     */
    private long startTime = 0L;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            startTime += 1;
            EventBus.getDefault().post(new FeedRecordTimerEvent(startTime));
            // 最多持续99个小时
            if (startTime >= 356400L) {
                mTimerUtils.stop();
            }
        }
    };

    /**
     * Runs on the main thread, so the stop happens on the same thread as the Handler's ticks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopTimer(FeedRecordTimerStopEvent event) {
        mTimerUtils.stop();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        mTimerUtils = TimerUtils.newInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mTimerUtils.start(1000L, 1000L, mHandler);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        mTimerUtils.stop();
        super.onDestroy();
    }
}
