/*
 * A full-screen result dialog that shows an image loaded from a URL and up to two captions. Each
 * caption is shown only when its string is non-empty. Tapping the button view closes the dialog.
 */
package com.ralratro.app.growthpie.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

public class BlindResultDialog2 extends BaseDialog {

	public void setDrawInfo(String image,String drawtitle,String resulttitle) {
		ImageView imageView = findViewById(R.id.iv_image);
		TextView tv_name = findViewById(R.id.tv_name);
		TextView tv_mes = findViewById(R.id.tv_mes);
		GlideUtils.load(image,imageView);
		// TextUtils.isEmpty treats null and "" the same. Visibility is set on every call, so a
		// caption shown by an earlier call is hidden again when a later call passes an empty
		// value.
		if(TextUtils.isEmpty(resulttitle)){
			tv_mes.setVisibility(View.GONE);
		}else{
			tv_mes.setVisibility(View.VISIBLE);
			tv_mes.setText(resulttitle);
		}
		if(TextUtils.isEmpty(drawtitle)){
			tv_name.setVisibility(View.GONE);
		}else{
			tv_name.setVisibility(View.VISIBLE);
			tv_name.setText(drawtitle);
		}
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
		return R.layout.dialog_blind_result2;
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
