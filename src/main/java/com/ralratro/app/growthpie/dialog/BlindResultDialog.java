/*
 * A full-screen dialog that shows a result image, loaded from a URL through GlideUtils, with a
 * name under it. Tapping the button view closes it.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

public class BlindResultDialog extends BaseDialog {

	/**
	 * Looks up both views on each call, so it needs the dialog's layout to be available when it is
	 * called; the name is written as given, with no empty check.
	 */
	public void setDrawInfo(String image,String name) {
		ImageView imageView = findViewById(R.id.iv_image);
		TextView tv_name = findViewById(R.id.tv_name);
		GlideUtils.load(image,imageView);
		tv_name.setText(name);
	}

	@Override
	protected void initView() {
		ViewUtils.setOnClickListener(findViewById(R.id.iv_btn), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_blind_result;
	}

	@Override
	protected boolean isWidthMatchParent() {
		return true;
	}

	@Override
	protected boolean isHeightMatchParent() {
		return true;
	}

	public interface OnReceiveListener {
		void onReceive();
	}
}
