/*
 * Callbacks a view gets when a request fails or finishes.
 */
package com.ralratro.app.common.base.mvp;

public interface IView {
    void onError(Throwable throwable);

    void onComplete();
}
