/*
 * Two-button confirmation dialog with a title and a tip line. Title and tip are set through
 * chainable setters that look up their TextViews on each call, and initView wires cancel and
 * confirm to the optional listeners. The two buttons differ in who closes the dialog: confirm
 * always dismisses, while cancel dismisses only when no cancel listener is set.
 */
package com.ralratro.app.growthpie.dialog;

import android.widget.TextView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

public class TipTitleDialog extends BaseDialog {
    private OnCancelClickListener onCancelClickListener;
    private OnConfirmClickListener onConfirmClickListener;


    /**
     * The view lookup happens at call time, so this works wherever findViewById already resolves
     * the layout's views.
     */
    public TipTitleDialog setTitle(String title) {
        ((TextView) findViewById(R.id.tv_dialog_tip_with_title)).setText(title);
        return this;
    }

    public TipTitleDialog setTip(String tip) {
        ((TextView) findViewById(R.id.tv_dialog_tip_with_title_tip)).setText(tip);
        return this;
    }


    public TipTitleDialog setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
        return this;
    }

    public TipTitleDialog setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
        return this;
    }


    @Override
    protected void initView() {
        // With a cancel listener set the dialog stays open, so that listener must call dismiss
        // itself if the dialog should close.
        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_tip_with_title_cancel), v -> {
            if (onCancelClickListener != null) {
                onCancelClickListener.onCancelClick();
            } else {
                dismiss();
            }
        });
        // Confirm dismisses even without a listener, after the callback has run.
        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_tip_with_title_confirm), v -> {
            if (onConfirmClickListener != null)
                onConfirmClickListener.onConfirmClick();
            dismiss();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tip_with_title_normal;
    }


    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }


    public interface OnCancelClickListener {
        void onCancelClick();
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

}
