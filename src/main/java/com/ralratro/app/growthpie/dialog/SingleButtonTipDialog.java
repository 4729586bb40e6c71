/*
 * One-button tip dialog: a message, plus a confirm button that notifies OnConfirmClickListener and
 * then closes. The static create goes through Builder, which hands the tip to setTip on the new
 * dialog, then attaches the listener and returns the dialog ready to show.
 */
package com.ralratro.app.growthpie.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

public class SingleButtonTipDialog extends BaseDialog implements View.OnClickListener {

    private OnConfirmClickListener onConfirmClickListener;

    public SingleButtonTipDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /**
         * Holds only the tip text until create passes it to the new dialog.
         */
        private String tip;

        public Builder setTip(String tip) {
            this.tip = tip;
            return this;
        }

        public SingleButtonTipDialog create(Context context) {
            SingleButtonTipDialog dialog = new SingleButtonTipDialog(context);
            dialog.setTip(this.tip);
            return dialog;
        }
    }

    /**
     * A null listener is accepted, and confirm then just dismisses.
     */
    public static SingleButtonTipDialog create(Context context, String tip, OnConfirmClickListener confirmClickListener){
        return new Builder().setTip(tip).create(context).setOnConfirmClickListener(confirmClickListener);
    }

    public SingleButtonTipDialog setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
        return this;
    }

    @Override
    protected void initView() {
        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_tip_confirm), this);
    }

    public void setTip(String tip) {
        TextView tipTv = findViewById(R.id.tv_dialog_tip);

        // A null or empty tip keeps whatever text the layout already shows.
        if (!TextUtils.isEmpty(tip)) {
            tipTv.setText(tip);
        }
    }

    /**
     * 设置确定按钮的颜色
     */
    public void setConfirmTextColor(int colorResId) {
        TextView confirmTv = findViewById(R.id.tv_dialog_tip_confirm);
        // Takes a color resource id, not a color value; AppUtils resolves it to the actual color.
        confirmTv.setTextColor(AppUtils.getIdColor(colorResId));
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered with this listener, so any other id falls through
        // with no action.
        switch (v.getId()) {
            case R.id.tv_dialog_tip_confirm:
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.confirm();
                }
                dismiss();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tip;
    }

    @Override
    public float getDimAmount() {
        return 0.6f;
    }


    /**
     * 确定回调
     */
    public interface OnConfirmClickListener {
        /**
         * 点击确定
         */
        void confirm();
    }
}
