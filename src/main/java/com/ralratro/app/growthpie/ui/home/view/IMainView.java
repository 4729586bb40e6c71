/*
 * One callback receiving a MainReceive bean, on top of IView.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.MainReceive;

public interface IMainView extends IView {
    void onReceiveSuccess(MainReceive bean);
}
