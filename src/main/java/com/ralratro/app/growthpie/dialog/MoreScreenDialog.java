/*
 * Shows a popup window with two tappable rows and forwards each tap to a caller-supplied listener.
 * initView binds the edit and delete rows to this class's onClick, which routes by view id to
 * onEditClick or onDeleteClick. When no listener is set, taps do nothing. setDialogWidth sets the
 * popup width and returns this, so it can be chained before the popup is shown.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.View;
import android.widget.LinearLayout;

import com.ralratro.app.common.base.BasePopupWindow;
import com.ralratro.app.growthpie.R;

/**
 * 屏幕更多弹窗
 */

public class MoreScreenDialog extends BasePopupWindow implements View.OnClickListener {
    private LinearLayout ll_edit_name, ll_delete,ll_lahei;
    private OnBtnClickListener onBtnClickListener;

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_more_screen;
    }

    @Override
    protected void initView() {
        ll_edit_name = findViewById(R.id.ll_edit_name);
        ll_delete = findViewById(R.id.ll_delete);
        ll_edit_name.setOnClickListener(this);
        ll_delete.setOnClickListener(this);

    }

    public MoreScreenDialog setDialogWidth(int mWidth) {
        setWidth(mWidth);
        return this;
    }

    /**
     * Only the two row ids bound in initView reach here; any other id falls through the switch
     * with no effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_edit_name:
                if (onBtnClickListener != null) {
                    onBtnClickListener.onEditClick();
                }
                break;
            case R.id.ll_delete:
                if (onBtnClickListener != null) {
                    onBtnClickListener.onDeleteClick();
                }
                break;
        }
    }

    public interface OnBtnClickListener {
        void onEditClick();

        void onDeleteClick();
    }

    /**
     * Returns 1f as the dim amount that BasePopupWindow reads through this override.
     */
    @Override
    public float getDimAmount() {
        return 1f;
    }
}
