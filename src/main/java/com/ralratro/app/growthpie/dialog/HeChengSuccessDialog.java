/*
 * Shows a result dialog whose name text and image are filled in by setData, with the image loaded
 * through GlideUtils.
 */
package com.ralratro.app.growthpie.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.growthpie.R;

public class HeChengSuccessDialog extends BaseDialog {
    private ImageView iv_image;
    private TextView tv_name;

    @Override
    protected void initView() {
        iv_image = findViewById(R.id.iv_image);
        tv_name = findViewById(R.id.tv_name);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_skill_success;
    }

    /**
     * Both views are null-checked, so a call made before initView has found them changes nothing.
     */
    public void setData(String name, String image) {
        if (tv_name != null) {
            tv_name.setText(name);
        }
        if (iv_image != null) {
            GlideUtils.load(image, iv_image);
        }
    }
}
