/*
 * Shows a full-width promotional image dialog. setImageUrl loads the picture through GlideUtils
 * once initView has found the image view, a tap on the image is forwarded to OnClickListener, and
 * the close icon dismisses the dialog.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.View;
import android.widget.ImageView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

public class HomeActiveDialog extends BaseDialog {
    private ImageView bgIv;

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Before initView runs, the view is null and this call does nothing, so it must follow the
     * dialog's setup.
     */
    public void setImageUrl(String imageUrl) {
        if (bgIv != null) {
            GlideUtils.load(imageUrl, bgIv);
        }
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    @Override
    protected void initView() {
        bgIv = findViewById(R.id.iv_dialog_bridal_gift_bag_bg);
        // Tapping the image leaves the dialog open; closing it after the tap is up to the
        // listener.
        bgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onImageClick();
                }
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_bridal_gift_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_active;
    }

    public interface OnClickListener {
        void onImageClick();
    }
}
