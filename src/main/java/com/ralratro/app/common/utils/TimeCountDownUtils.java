/*
 * Runs a countdown on an RxJava Flowable that ticks on the io scheduler and delivers to the
 * Android main thread, reporting the remaining count to an OnCountDownListener and calling finish
 * at the end. newInstance fixes the start value, setOnCountDownListener can be chained, and start
 * or startWithSecond begins a run; starting again first stops any run in progress.
 * isCountDownFinish is true before the first start and after a run completes.
 */
package com.ralratro.app.common.utils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 基于rxJava的后台倒计时
 */
public final class TimeCountDownUtils {

    public static TimeCountDownUtils newInstance(long time) {
        return new TimeCountDownUtils(time);
    }

    private TimeCountDownUtils(long time) {
        this.time = time;
    }

    public TimeCountDownUtils setOnCountDownListener(OnCountDownListener onCountDownListener) {
        this.onCountDownListener = onCountDownListener;
        return this;
    }

    public void setTime(long time) {
        this.time = time;
    }

    private long time;

    private Disposable disposable;

    private OnCountDownListener onCountDownListener;

    private boolean isCountDownFinish = true;


    public void startWithSecond() {
        start(TimeUnit.SECONDS);
    }

    public void start(TimeUnit timeUnit) {

        stop();
        isCountDownFinish = false;
        // Emits 0 to time with no initial delay, so the listener sees time, time-1, down to 0:
        // time 3 gives 3, 2, 1, 0, then finish.
        disposable = Flowable.intervalRange(0, time + 1, 0, 1, timeUnit)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (onCountDownListener != null) {
                            // time is read on each tick, so setTime during a run shifts the
                            // reported values but not the number of ticks.
                            onCountDownListener.countDown(time - aLong);
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Set before stop so stop skips disposal of a sequence that has already
                        // completed.
                        isCountDownFinish = true;
                        stop();
                        if (onCountDownListener != null) {
                            onCountDownListener.finish();
                        }
                    }
                })
                .subscribe();
    }

    public boolean isCountDownFinish() {
        return isCountDownFinish;
    }

    /**
     * Disposes only an active run and leaves isCountDownFinish false, so finish is never called
     * after a manual stop.
     */
    public void stop() {
        if (!isCountDownFinish) {
            if (disposable != null) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
    }

    public interface OnCountDownListener {
        void countDown(long time);

        void finish();
    }
}
