/*
 * Shows a full-width confirmation dialog with two actions, keep and close. Each action first
 * notifies its own optional listener and then dismisses the dialog. Callers register the listeners
 * through the two setters. The click handlers read the fields only when a click fires, so a
 * listener set any time before that click is used. With no listener set, either button still
 * dismisses the dialog.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.View;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

/**
 * <p>Description: 提现提交成功提示框 <p>
 */
public class CashOutSuccessDialog extends BaseDialog {

    private OnKeepClickListener onKeepClickListener;
    private OnCloseClickListener onCloseClickListener;

    public void setOnKeepClickListener(OnKeepClickListener onKeepClickListener) {
        this.onKeepClickListener = onKeepClickListener;
    }

    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
    }

    @Override
    protected void initView() {
        ViewUtils.setOnClickListener(findViewById(R.id.tv_cash_out_success_keep), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional, and dismiss runs after the callback whether or not one
                // is set; the close button below follows the same order.
                if (null != onKeepClickListener) {
                    onKeepClickListener.onKeep();
                }
                dismiss();
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.iv_dialog_cash_out_success_close), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onCloseClickListener) {
                    onCloseClickListener.close();
                }
                dismiss();
            }
        });
    }

    /**
     * Returns false to the base class's outside-cancel hook, which leaves the two buttons as the
     * intended ways out.
     */
    @Override
    protected boolean isCancelableOutside() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_cash_out_success;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    public interface OnKeepClickListener {
        void onKeep();
    }

    public interface OnCloseClickListener {
        void close();
    }
}
