/*
 * Adds no methods and only merges the raw ISuccessView and IUploadView contracts into one type.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.common.view.IUploadView;

public interface IBabyPotbelliedRecordView extends ISuccessView, IUploadView {
}
