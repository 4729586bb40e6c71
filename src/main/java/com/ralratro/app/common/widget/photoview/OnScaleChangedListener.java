package com.ralratro.app.common.widget.photoview;

/**
 * Same parameters as OnGestureListener.onScale, but public for outside callers.
 */
public interface OnScaleChangedListener {
	
	/**
	 * 当照片的比例改变时调用的回调
	 *
	 * @param scaleFactor 缩放因子
	 * @param focusX      焦点的X坐标
	 * @param focusY      焦点的Y坐标
	 */
	void onScaleChange(float scaleFactor, float focusX, float focusY);
}
