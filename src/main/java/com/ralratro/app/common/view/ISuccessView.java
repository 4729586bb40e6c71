package com.ralratro.app.common.view;

import com.ralratro.app.common.base.mvp.IView;

/**
 * 请求成功的回调
 * @param <T> 泛型
 */
public interface ISuccessView<T> extends IView {
    /**
     * Delivers the result of a successful request to the view.
     */
    void onSuccess(T async);
}
