/*
 * Wraps one java.util.Timer and its current TimerTask so a caller can start and stop a repeating
 * tick delivered to an Android Handler. start cancels any previous task, reuses or creates the
 * timer, and schedules a new task that sends an empty message with what 0 every period. stop
 * cancels both and drops the timer, so the next start builds a fresh one.
 */
package com.ralratro.app.common.utils;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时器工具类
 */
public final class TimerUtils {

    /**
     * 计时器
     */
    private Timer mTimer;

    /**
     * 计时器任务
     */
    private TimerTask mTask;

    private TimerUtils () {}

    public static TimerUtils newInstance() {
        return new TimerUtils();
    }

    /**
     * 开启计时器
     * @param delay    首次执行前的延迟
     * @param period   执行间隔
     * @param handler  计时器回调
     */
    public void start(long delay, long period, Handler handler) {
        if (mTask != null) {
            mTask.cancel();
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTask = new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        // 计时器开启
        mTimer.schedule(mTask, delay, period);
    }

    /**
     * 停止定时器
     */
    public void stop() {
        if (mTimer != null) {
            if (mTask != null) {
                //取消计时器task
                mTask.cancel();
            }
            mTimer.cancel();
            mTimer = null;
        }
    }
}
