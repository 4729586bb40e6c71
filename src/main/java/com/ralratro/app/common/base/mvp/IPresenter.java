/*
 * Presenter contract: register model and view, read the view, then destroy.
 */
package com.ralratro.app.common.base.mvp;

public interface IPresenter<M extends IModel, V extends IView> {
    void registerModel(M model);

    void registerView(V view);

    V getView();

    void destroy();
}
