/*
 * Asks for a short supplement name and hands the text to an optional listener on confirm; cancel
 * only dismisses. initView sets a length filter that caps the input at four characters. Confirm
 * passes the text as typed, including an empty string, and then closes the dialog.
 */
package com.ralratro.app.growthpie.dialog;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.EditTextUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

/**
 * <p>Description: 添加补剂的Dialog <p>
 */
public class ComplementaryAddDialog extends BaseDialog {

    private EditText nameEt;

    private OnConfirmClickListener onConfirmClickListener;

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    @Override
    protected void initView() {
        nameEt = (EditText) findViewById(R.id.et_dialog_complementary_add_name);
        // Four characters is the only limit set here; there is no check for empty or blank input.
        nameEt.setFilters(new InputFilter[]{EditTextUtils.getLengthFilter(4)});

        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_complementary_add_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_complementary_add_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read before the listener call so that this exact text reaches it.
                // Dismiss follows whether or not a listener is set.
                String name = nameEt.getText().toString();
                if (null != onConfirmClickListener) {
                    onConfirmClickListener.onConfirm(name);
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_complementary_add;
    }

    public interface OnConfirmClickListener {
        void onConfirm(String name);
    }
}
