package com.ralratro.app.common.widget.photoview;

import android.widget.ImageView;

/**
 * Only the tapped view is passed here, unlike OnPhotoTapListener, with no coordinates.
 */
public interface OnOutsidePhotoTapListener {
	
	/**
	 * The outside of the photo has been tapped
	 *
	 * @param imageView ImageView的实例
	 */
	void onOutsidePhotoTap(ImageView imageView);
}
