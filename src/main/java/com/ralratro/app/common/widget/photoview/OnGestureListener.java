/*
 * Package-private callbacks for drag deltas, fling velocities, and scale factors with a focus
 * point.
 */
package com.ralratro.app.common.widget.photoview;

interface OnGestureListener {
	
	void onDrag(float dx, float dy);
	
	void onFling(float startX, float startY, float velocityX, float velocityY);
	
	void onScale(float scaleFactor, float focusX, float focusY);
}
