package com.ralratro.app.common.widget.photoview;

import android.view.View;

public interface OnViewTapListener {
	/**
	 * 用来简单监听点透事件，即点击包含PhotoView在内的整个view （照片外部点击和照片点击）
	 *
	 * @param view 被点击的View
	 * @param x    （照片外部点击） 出现负值（只有获取了照片大小才是正确的）
	 * @param y    （照片外部点击） 出现负值（只有获取了照片大小才是正确的）
	 */
	void onViewTap(View view, float x, float y);
}
