/*
 * Public callback that receives horizontal and vertical drag deltas as floats.
 */
package com.ralratro.app.common.widget.photoview;

public interface OnViewDragListener {
	
	void onDrag(float dx, float dy);
}
