/*
 * An RxJava Observer that forwards items to next and holds a tag weakly. On error it logs, posts a
 * toast to the main thread unless disabled, and tells an IView tag onError then onComplete. On
 * completion it tells an IView tag onComplete. Both paths end by dropping the tag reference.
 */
package com.ralratro.app.common.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralratro.app.common.R;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public abstract class BaseObserver<T> implements Observer<T> {

    /**
     * Weak so a pending request does not keep the tag reachable; getTag returns null once it is
     * collected.
     */
    private WeakReference<Object> tagReference;
    private boolean isShowErrorTip = true;

    public BaseObserver(Object tag) {
        this.tagReference = new WeakReference<>(tag);
    }

    public BaseObserver(Object tag, boolean isShowErrorTip) {
        this.tagReference = new WeakReference<>(tag);
        this.isShowErrorTip = isShowErrorTip;
    }

    protected Object getTag() {
        return tagReference.get();
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(T t) {
        next(t);
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e("请求异常 ; " + e);
        // Posting to the main looper lets the toast show whichever thread delivers the error.
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (isShowErrorTip == true)
                    ToastUtils.show(R.string.request_data_error);
            }
        }.sendEmptyMessage(0);
        // A tag that is not an IView gets no callback.
        if (getTag() != null && getTag() instanceof IView) {
            ((IView) getTag()).onError(e);
            ((IView) getTag()).onComplete();
        }
        if (tagReference.get() != null) {
            tagReference.clear();
            tagReference = null;
        }
    }

    @Override
    public void onComplete() {
        if (getTag() != null && getTag() instanceof IView) {
            ((IView) getTag()).onComplete();
        }
        if (tagReference.get() != null) {
            tagReference.clear();
            tagReference = null;
        }
    }

    public abstract void next(T t);

}
