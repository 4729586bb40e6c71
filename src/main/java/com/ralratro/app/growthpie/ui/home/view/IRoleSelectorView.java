/*
 * Role-selection view contract that adds no methods of its own to ISuccessView.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.view.ISuccessView;

public interface IRoleSelectorView extends ISuccessView {

}
