/*
 * Base presenter that keeps the model strongly and the view through a WeakReference, so the
 * presenter does not keep the view reachable; destroy drops the view and then calls the
 * onViewDestroy hook.
 */
package com.ralratro.app.common.base;

import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.base.mvp.IPresenter;
import com.ralratro.app.common.base.mvp.IView;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<M extends IModel, V extends IView> implements IPresenter<M, V> {

    protected M model;
    private WeakReference<V> viewRef;

    @Override
    public void registerModel(M model) {
        this.model = model;
    }

    @Override
    public void registerView(V view) {
        viewRef = new WeakReference<V>(view);
    }

    @Override
    public V getView() {
        // Null before registerView, after destroy, or once the view is collected.
        return viewRef == null ? null : viewRef.get();
    }

    @Override
    public void destroy() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        onViewDestroy();
    }

    protected void onViewDestroy() {

    }

}
