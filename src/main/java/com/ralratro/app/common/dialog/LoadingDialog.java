/*
 * A loading dialog that spins an image and shows an optional tip. It returns 0 for the animation
 * resource and for the dim amount, and it cannot be cancelled by touching outside. Builder stores
 * a tip and applies it right after construction.
 */
package com.ralratro.app.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.R;
import com.ralratro.app.common.base.BaseDialog;

public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    protected void initView() {
        ImageView iv = findViewById(R.id.iv_dialog_loading);
        // The pivot is at half the view's own width and height, so the image spins about its
        // centre; it makes one turn per 1500 ms, linear for constant speed, restarting forever.
        RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1500);
        animation.setInterpolator(new LinearInterpolator());
        iv.startAnimation(animation);
    }

    public void setTip(String tip) {
        TextView mTv = findViewById(R.id.tv_dialog_loading);
        // A null or empty tip leaves the layout's text unchanged.
        if (!TextUtils.isEmpty(tip)) {
            mTv.setText(tip);
        }
    }

    @Override
    protected int getDialogAnimationRes() {
        return 0;
    }

    @Override
    public float getDimAmount() {
        return 0;
    }

    @Override
    protected boolean isCancelableOutside() {
        return false;
    }

    public static class Builder {
        private String tip;

        public Builder setTip(String tip) {
            this.tip = tip;
            return this;
        }

        /**
         * Each call builds a new dialog with the stored tip.
         */
        public LoadingDialog create(Context context) {
            LoadingDialog dialog = new LoadingDialog(context);
            dialog.setTip(tip);
            return dialog;
        }
    }

}
