/*
 * Callback that receives a RectF whenever a display matrix changes.
 */
package com.ralratro.app.common.widget.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
	
	void onMatrixChanged(RectF rect);
}
