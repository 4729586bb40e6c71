package com.ralratro.app.common.widget.photoview;

import android.view.MotionEvent;

/**
 * A callback to be invoked on a single fling
 */
public interface OnSingleFlingListener {
	
	/**
	 * Same signature as GestureDetector's onFling, including its boolean result.
	 */
	boolean onFling(MotionEvent e1, MotionEvent e2,
	                float velocityX, float velocityY);
}
