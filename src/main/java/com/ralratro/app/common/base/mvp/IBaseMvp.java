/*
 * Factory contract supplying the view, model and presenter for one screen.
 */
package com.ralratro.app.common.base.mvp;

import com.ralratro.app.common.base.BasePresenter;

public interface IBaseMvp<M extends IModel, V extends IView, P extends BasePresenter> {
    V createView();

    M createModel();

    P createPresenter();
}
