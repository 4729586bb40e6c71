/*
 * Shows a bottom-aligned, full-width text box with a send button, and passes the typed text to an
 * OnConfirmClickListener before closing.
 */
package com.ralratro.app.growthpie.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

public class InputDialog extends BaseDialog {

    private EditText et_content;
    private OnConfirmClickListener onConfirmClickListener;

    /**
     * Returns this so the call can be chained after construction.
     */
    public InputDialog setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
        return this;
    }

    @Override
    protected void initView() {
        // Focus is requested as soon as the view is set up, so the box is focused without a tap.
        et_content = findViewById(R.id.et_input);
        et_content.setFocusable(true);
        et_content.setFocusableInTouchMode(true);
        et_content.requestFocus();
        ViewUtils.setOnClickListener(findViewById(R.id.tv_send), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, empty text shows a prompt toast and keeps the dialog open;
                // otherwise the text is passed on and the dialog closes. Without a listener, the
                // dialog closes at once, whether or not text was typed.
                if (onConfirmClickListener != null) {
                    if (TextUtils.isEmpty(et_content.getText().toString())) {
                        ToastUtils.show("请输入内容");
                        return;
                    }
                    onConfirmClickListener.click(et_content.getText().toString());
                }
                dismiss();
            }
        });
    }

    public interface OnConfirmClickListener {
        void click(String content);
    }

    @Override
    public float getDimAmount() {
        return 0;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_input;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

}
