/*
 * Asks for a body temperature as free text and returns it through a listener on confirm. The edit
 * field is looked up in initView, so setTemperature works only after initView has run. Cancel
 * closes the dialog without calling the listener, while confirm rejects empty input with a toast
 * and keeps the dialog open.
 */
package com.ralratro.app.growthpie.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

public class TemperatureInputDialog extends BaseDialog {

    private EditText tempEt;

    public TemperatureInputDialog(Context context) {
        super(context);
    }

    private OnConfirmClickListener onConfirmClickListener;

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_temperature_input;
    }

    /**
     * Pre-fills the field. Null or empty input is ignored, so the current text stays.
     */
    public void setTemperature(String temperature) {
        if (!TextUtils.isEmpty(temperature)) {
            tempEt.setText(temperature);
        }
    }

    @Override
    protected void initView() {
        tempEt = (EditText) findViewById(R.id.et_dialog_temperature_input_temperature);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_temperature_input_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_temperature_input_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is passed on without parsing, so any non-empty entry, numeric or not,
                // reaches onConfirm.
                String temp = tempEt.getText().toString();
                if (TextUtils.isEmpty(temp)) {
                    // The toast joins two string resources into one prompt. Returning here leaves
                    // the dialog open for another try.
                    ToastUtils.show(AppUtils.getIdString(R.string.please_input) + AppUtils.getIdString(R.string.body_temperature));
                    return;
                }
                if (null != onConfirmClickListener) {
                    onConfirmClickListener.onConfirm(temp);
                }
                dismiss();
            }
        });
    }

    public interface OnConfirmClickListener {
        void onConfirm(String temperature);
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

}
