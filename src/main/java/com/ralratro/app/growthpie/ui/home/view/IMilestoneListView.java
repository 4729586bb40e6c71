/*
 * Adds nothing itself and combines ISuccessView with Integer and IUserView.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.view.ISuccessView;

public interface IMilestoneListView extends ISuccessView<Integer>, IUserView {

}
