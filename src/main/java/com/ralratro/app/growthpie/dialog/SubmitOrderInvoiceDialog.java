/*
 * A bottom dialog where the user picks a personal or enterprise invoice type and types a name;
 * confirm checks both and passes (type, name) to the listener. typeIndex is shared by the two type
 * rows, the confirm button and getTypeIndex, and it also decides which hint and which error toast
 * the name field uses.
 */
package com.ralratro.app.growthpie.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralratro.app.common.App;
import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

/**
 * 订单提交发票弹窗
 */

public class SubmitOrderInvoiceDialog extends BaseDialog {

    private ImageView personalIv;
    private ImageView enterpriseIv;
    private EditText nameEt;
    /**
     * -1 means no type chosen, 1 means personal, 2 means enterprise.
     */
    private int typeIndex = -1;
    private OnConfirmClickListener onConfirmClickListener;

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    public int getTypeIndex() {
        return typeIndex;
    }

    /**
     * Reads the field live, and it works only after initView has assigned nameEt.
     */
    public String getName() {
        return nameEt.getText().toString();
    }

    @Override
    protected void initView() {
        personalIv = (ImageView) findViewById(R.id.iv_dialog_submit_order_invoice_type_personal);
        enterpriseIv = (ImageView) findViewById(R.id.iv_dialog_submit_order_invoice_type_enterprise);
        nameEt = (EditText) findViewById(R.id.et_dialog_submit_order_invoice_name);
        ViewUtils.setOnClickListener(findViewById(R.id.iv_dialog_submit_order_invoice_close), v -> dismiss());
        ViewUtils.setOnClickListener(findViewById(R.id.ll_dialog_submit_order_invoice_type_personal), v -> {
            // Re-tapping the chosen type does nothing; otherwise both icons are swapped through
            // Glide with the top activity, and the hint changes to match the type.
            if (typeIndex != 1) {
                typeIndex = 1;
                GlideUtils.loadWithActivity(R.drawable.home_student_selected, App.getInstance().getTopActivity(), R.drawable.home_student_selected, personalIv);
                GlideUtils.loadWithActivity(R.drawable.manager_baby_not_selected, App.getInstance().getTopActivity(), R.drawable.manager_baby_not_selected, enterpriseIv);
                nameEt.setHint(R.string.tip_invoice);
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.ll_dialog_submit_order_invoice_type_enterprise), v -> {
            if (typeIndex != 2) {
                typeIndex = 2;
                GlideUtils.loadWithActivity(R.drawable.home_student_selected, App.getInstance().getTopActivity(), R.drawable.home_student_selected, enterpriseIv);
                GlideUtils.loadWithActivity(R.drawable.manager_baby_not_selected, App.getInstance().getTopActivity(), R.drawable.manager_baby_not_selected, personalIv);
                nameEt.setHint(R.string.tip_invoice_enterprise);
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_submit_order_invoice_confirm), v -> {
            if (typeIndex == -1) {
                // The toast joins the two strings, so it asks the user to select an invoice type.
                ToastUtils.show(AppUtils.getIdString(R.string.please_select) + AppUtils.getIdString(R.string.invoice_type));
                return;
            }
            String name = nameEt.getText().toString();
            // The error toast reuses the hint text of the chosen type. A name made only of spaces
            // is not empty and passes.
            if (TextUtils.isEmpty(name)) {
                if (typeIndex == 1) {
                    ToastUtils.show(R.string.tip_invoice);
                } else {
                    ToastUtils.show(R.string.tip_invoice_enterprise);
                }
                return;
            }
            // Unlike the energy dialog, the callback runs before dismissing; with no listener the
            // dialog still closes.
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onConfirm(typeIndex, name);
            }
            dismiss();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_submit_order_invoice;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public interface OnConfirmClickListener {
        void onConfirm(int type, String name);
    }

}
