/*
 * Joins the upload view with a success callback carrying an Integer and declares nothing of its
 * own.
 */
package com.ralratro.app.growthpie.ui.mine.view;

import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.common.view.IUploadView;

public interface IGoodsEvaluateView extends IUploadView, ISuccessView<Integer> {

}
