/*
 * View contract whose single callback receives the sign-date information for display.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.SignDateBean;

public interface ISignInViewView extends IView {
    void signDateInfo(SignDateBean signDate);
}
