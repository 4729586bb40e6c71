/*
 * A two-button message dialog with no title, configured through chained setters that each return
 * this. Every text and colour setter looks up its TextView by id on each call instead of keeping a
 * field, so the views must exist when the setter runs. initView sets up the two buttons: confirm
 * calls its listener and then always dismisses, while cancel dismisses only when no cancel
 * listener is set.
 */
package com.ralratro.app.growthpie.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

public class TipNoTitleDialog extends BaseDialog {

    public TipNoTitleDialog(Context context) {
        super(context);
    }

    /**
     * Relies on BaseDialog's no-argument constructor. The other constructor passes the context up.
     */
    public TipNoTitleDialog() {
    }

    private TipNoTitleDialog.OnCancelClickListener onCancelClickListener;
    private TipNoTitleDialog.OnConfirmClickListener onConfirmClickListener;

    /**
     * Resolves the resource to a string first and then reuses setTip(String).
     */
    public TipNoTitleDialog setTip(int resId) {
        return setTip(AppUtils.getIdString(resId));
    }

    public TipNoTitleDialog setTip(String tip) {
        TextView view = (TextView) findViewById(R.id.tv_dialog_tip_no_title_tip);
        view.setText(tip);

        return this;
    }
    public TipNoTitleDialog setConfirm(String confirm) {
        TextView view = (TextView) findViewById(R.id.tv_dialog_tip_no_title_confirm);
        view.setText(confirm);

        return this;
    }

    public TipNoTitleDialog setConfirmTextColor(int color) {
        TextView view = (TextView) findViewById(R.id.tv_dialog_tip_no_title_confirm);
        view.setTextColor(color);

        return this;
    }

    /**
     * Unlike setTip(int), this passes the resource id straight to TextView.setText(int).
     */
    public TipNoTitleDialog setCancelTextString(int resId) {
        TextView view = (TextView) findViewById(R.id.tv_dialog_tip_no_title_cancel);
        view.setText(resId);

        return this;
    }
    public TipNoTitleDialog setCancelTextColor(int color) {
        TextView view = (TextView) findViewById(R.id.tv_dialog_tip_no_title_cancel);
        view.setTextColor(color);

        return this;
    }

    public TipNoTitleDialog setConfirmTextString(int resId) {
        TextView view = (TextView) findViewById(R.id.tv_dialog_tip_no_title_confirm);
        view.setText(resId);

        return this;
    }
    /**
     * The listener setters return this as well, so they can sit anywhere in a chain.
     */
    public TipNoTitleDialog setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;

        return this;
    }

    public TipNoTitleDialog setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;

        return this;
    }

    @Override
    protected void initView() {
        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_tip_no_title_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a cancel listener is set, the dialog is not dismissed here, so the listener
                // has to close it if it should close.
                if (null != onCancelClickListener) {
                    onCancelClickListener.onCancelClick();
                } else {
                    dismiss();
                }
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_tip_no_title_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm dismisses after the listener returns, whether or not a listener is set.
                if (null != onConfirmClickListener) {
                    onConfirmClickListener.onConfirmClick();
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tip_no_title;
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }


    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

}
