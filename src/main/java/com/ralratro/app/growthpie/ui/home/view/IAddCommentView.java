/*
 * Declares one parameterless callback, onCommentSuccess, on top of the base IView contract.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;

public interface IAddCommentView extends IView {
    void onCommentSuccess();
}
