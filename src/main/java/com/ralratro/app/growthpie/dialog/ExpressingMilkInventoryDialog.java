/*
 * A dialog that asks for an inventory value and offers a checkbox. Confirm rejects empty input
 * with a toast; otherwise it passes the raw text to the listener and closes. Cancel closes without
 * calling anything.
 */
package com.ralratro.app.growthpie.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

public class ExpressingMilkInventoryDialog extends BaseDialog {

    private EditText inventoryEt;
    private CheckBox isSendChk;

    private OnConfirmClickListener onConfirmClickListener;

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    /**
     * Reads the checkbox live, so a caller can query it from inside the confirm callback while the
     * views still exist.
     */
    public boolean isSendBabyFather() {
        return isSendChk.isChecked();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_expressing_milk_inventory;
    }

    @Override
    protected void initView() {
        inventoryEt = (EditText) findViewById(R.id.et_dialog_expressing_milk_inventory);
        isSendChk = (CheckBox) findViewById(R.id.chk_dialog_expressing_milk_inventory_is_send_baby_father);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_expressing_milk_inventory_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_expressing_milk_inventory_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a toast made of two joined strings, and the dialog stays
                // open.
                if (TextUtils.isEmpty(inventoryEt.getText())) {
                    ToastUtils.show(AppUtils.getIdString(R.string.please_input) + AppUtils.getIdString(R.string.inventory));
                    return;
                }

                if (onConfirmClickListener != null) {
                    // The text is passed unparsed, so any non-empty content, including spaces,
                    // reaches the listener.
                    onConfirmClickListener.onClick(inventoryEt.getText().toString());
                }

                // The dialog also closes when no listener is set.
                dismiss();
            }
        });
    }


    public interface OnConfirmClickListener {
        void onClick(String inventory);
    }
}
