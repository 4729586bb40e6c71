/*
 * Full-screen form that collects school, name and phone and hands them to an
 * OnSubmitClickListener. initView binds the three inputs and the submit and close buttons. Submit
 * validates the inputs, and the close icon dismisses. Submitting does not close the dialog, so the
 * listener is responsible for dismissing it.
 */
package com.ralratro.app.growthpie.dialog;

import android.text.TextUtils;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ruffian.library.widget.REditText;

public class WantUploadDialog extends BaseDialog {

    private REditText mEtDialogSchool;
    private REditText mEtDialogName;
    private REditText mEtDialogPhone;
    private TextView mSubmit;

    @Override
    protected void initView() {
        mEtDialogSchool = findViewById(R.id.et_dialog_school);
        mEtDialogName = findViewById(R.id.et_dialog_name);
        mEtDialogPhone = findViewById(R.id.et_dialog_phone);
        mSubmit = findViewById(R.id.submit);

        // Fields are checked in the order school, name, phone, and only the first empty one is
        // reported, using that field's hint as the toast text. For example, a filled school with a
        // blank name toasts the name hint and stops.
        ViewUtils.setOnClickListener(mSubmit, view -> {
            String school = mEtDialogSchool.getText().toString();
            String name = mEtDialogName.getText().toString();
            String phone = mEtDialogPhone.getText().toString();
            // TextUtils.isEmpty only tests for null or zero length, so a value made only of spaces
            // passes.
            if (TextUtils.isEmpty(school)) {
                ToastUtils.show(mEtDialogSchool.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(name)) {
                ToastUtils.show(mEtDialogName.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.show(mEtDialogPhone.getHint().toString());
                return;
            }
            // With no listener set, valid input is simply ignored.
            if (onSubmitClickListener != null) {
                onSubmitClickListener.onSubmit(school,name,phone);
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.iv_dialog_upload_close), view -> {
            dismiss();
        });
    }

    private OnSubmitClickListener onSubmitClickListener;

    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_want_upload;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    @Override
    protected boolean isHeightMatchParent() {
        return true;
    }

    public interface OnSubmitClickListener {
        void onSubmit(String school, String name, String phone);
    }

}
