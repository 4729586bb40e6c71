/*
 * Declares nothing and merges four contracts, including the raw ISuccessView.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.common.view.IUploadView;

public interface IMyBabyView extends IUserView, ISuccessView, IUploadView, ISubscribeView {
}
