package com.ralratro.app.common.widget.photoview;

import android.widget.ImageView;

/**
 * Unlike the outside-tap callback, this one also receives tap coordinates.
 */
public interface OnPhotoTapListener {
	
	/**
	 * 当照片被单击时调用的回调。
	 *
	 * @param view 被点击的ImageView 。
	 * @param x    被点击位置的X坐标
	 * @param y    被点击位置的Y坐标
	 */
	void onPhotoTap(ImageView view, float x, float y);
}
