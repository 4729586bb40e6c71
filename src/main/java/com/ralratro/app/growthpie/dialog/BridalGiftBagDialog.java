/*
 * A full-width dialog with a drawable background and power and cash values set through
 * setCashAndPower. Both the close and the receive buttons only dismiss it.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.View;
import android.widget.ImageView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

public class BridalGiftBagDialog extends BaseDialog {

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_bridal_gift_bag;
	}

	@Override
	protected boolean isWidthMatchParent() {
		return true;
	}

	@Override
	protected void initView() {
		ImageView imageView = findViewById(R.id.iv_dialog_bridal_gift_bag_bg);
		// The same drawable serves as the image and as the second argument passed to GlideUtils.
		GlideUtils.load(R.drawable.bg_bridal_gift_bag, R.drawable.bg_bridal_gift_bag, imageView);
		ViewUtils.setOnClickListener(findViewById(R.id.iv_bridal_gift_close), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ViewUtils.setOnClickListener(findViewById(R.id.iv_bridal_gift_receive), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Returns this, so the call can be chained with other calls on the dialog. The cash value is
	 * written into the view whose id names pet food.
	 */
	public BridalGiftBagDialog setCashAndPower(long power, int cash) {
		setText(R.id.tv_bridal_gift_power, String.valueOf(power));
		setText(R.id.tv_bridal_gift_pet_food, String.valueOf(cash));
		return this;
	}
}
