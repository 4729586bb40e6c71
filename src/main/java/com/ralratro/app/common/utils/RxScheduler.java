/*
 * Runs a task's background step on the RxJava io scheduler, then its foreground step on the
 * Android main thread. The Task object itself is emitted between the two steps, so both steps
 * share its field t. An exception in the background step goes to the error consumer, which logs
 * it.
 */
package com.ralratro.app.common.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换：先在 io 线程执行耗时工作，完成后回到主线程更新界面
 */
public final class RxScheduler {

    private RxScheduler() {
    }

    /**
     * doOnIOThread 执行完后才在主线程调用 doOnUIThread；doOnIOThread 抛出异常时 doOnUIThread 不会执行
     */
    public static <T> void doTask(final Task<T> task) {
        Observable.create(new ObservableOnSubscribe<Task<T>>() {
            @Override
            public void subscribe(ObservableEmitter<Task<T>> emitter) throws Exception {
                task.doOnIOThread();
                // The task is emitted only after doOnIOThread returns, and this is what puts the
                // UI step after the background work.
                emitter.onNext(task);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Task<T>>() {
                    @Override
                    public void accept(Task<T> t) throws Exception {
                        t.doOnUIThread();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(throwable);
                    }
                });
    }

    /**
     * 任务，t 为两个线程间共用的数据
     */
    public abstract static class Task<T> {
        /**
         * Final and set in the constructor, so both threads see the reference passed in; the
         * object it points to is shared by both steps.
         */
        protected final T t;

        public Task(T t) {
            this.t = t;
        }

        public abstract void doOnIOThread();

        public abstract void doOnUIThread();
    }
}
