/*
 * Adds only a parameterless modify callback to IView.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;

public interface IModifyRemarkView extends IView {

    void onModifySuccess();
}
