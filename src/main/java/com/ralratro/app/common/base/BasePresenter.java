package com.ralratro.app.common.base;

import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.base.mvp.IPresenter;
import com.ralratro.app.common.base.mvp.IView;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<M extends IModel, V extends IView> implements IPresenter<M, V> {

    protected M model;
    private WeakReference<V> wrf;

    @Override
    public void registerModel(M model) {
        this.model = model;
    }

    @Override
    public void registerView(V view) {
        wrf = new WeakReference<V>(view);
    }

    @Override
    public V getView() {
        return wrf == null ? null : wrf.get();
    }

    @Override
    public void destroy() {
        if (wrf != null) {
            wrf.clear();
            wrf = null;
        }
        onViewDestroy();
    }

    protected void onViewDestroy() {

    }

}
