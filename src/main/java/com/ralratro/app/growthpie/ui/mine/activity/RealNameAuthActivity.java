/*
 * Collects a real name and an ID card number and submits them. The confirm button is enabled only
 * while both fields hold text. A confirmation dialog then sends both values to
 * presenter.realNameAuth behind a loading dialog. Callers start it for a result with
 * REQUEST_REAL_NAME_AUTH. On success it returns RESULT_OK with the entered name under "realName"
 * and finishes. On error it only closes the loading dialog, so the user stays on the form.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.KeyBoardUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.dialog.TipNoTitleDialog;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.presenter.RealNameAuthPresenter;

/**
 * @solid 实名认证
 * @des 提交实名信息
 */
public class RealNameAuthActivity extends
        BaseActivity<MineModel, ISuccessView, RealNameAuthPresenter> implements ISuccessView {

    private EditText nameEt;
    private EditText idCardEt;
    private TextView confirmTv;
    /**
     * One watcher is attached to both fields and re-reads both on each change, so editing either
     * field re-evaluates the button. Whitespace counts as text, because only length zero is
     * treated as empty.
     */
    private TextWatcher mWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean isEnable = !TextUtils.isEmpty(nameEt.getText());
            if (isEnable) {
                isEnable = !TextUtils.isEmpty(idCardEt.getText());
            }
            if (isEnable) {
                confirmTv.setBackgroundResource(R.drawable.ripple_cccccc_bg_shape_dp22_eda900);
            } else {
                confirmTv.setBackgroundResource(R.drawable.shape_dp22_cccccc);
            }
            // Enabled state is kept in step with the background chosen just above.
            confirmTv.setEnabled(isEnable);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Request code the calling activity receives back in onActivityResult for this screen.
     */
    public static final int REQUEST_REAL_NAME_AUTH = 0x111;

    public static void open(Activity activity) {
        activity.startActivityForResult(
                new Intent(activity, RealNameAuthActivity.class), REQUEST_REAL_NAME_AUTH);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_name_auth;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.real_name_auth);

        nameEt = findViewById(R.id.et_real_name_auth_name);
        idCardEt = findViewById(R.id.et_real_name_auth_id_card);
        confirmTv = findViewById(R.id.tv_real_name_auth_confirm);
        nameEt.addTextChangedListener(mWatcher);
        idCardEt.addTextChangedListener(mWatcher);

        ViewUtils.setOnClickListener(confirmTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the confirmation dialog opens.
                KeyBoardUtils.hideSoftInput(RealNameAuthActivity.this);
                submit();
            }
        });
    }

    private void submit() {
        TipNoTitleDialog tipNoTitleDialog = new TipNoTitleDialog();
        tipNoTitleDialog.setTip(R.string.tip_submit_real_name_auth);
        tipNoTitleDialog.setOnConfirmClickListener(new TipNoTitleDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                // The loading dialog opened here is closed by onError or onSuccess.
                showLoadingDialog();
                // Field text is read when the dialog is confirmed, not when the button was tapped.
                presenter.realNameAuth(nameEt.getText().toString(), idCardEt.getText().toString());
            }
        });
        tipNoTitleDialog.show();
    }

    /**
     * Supplies this activity as the view the presenter reports to.
     */
    @Override
    public ISuccessView createView() {
        return this;
    }

    @Override
    public void onError(Throwable e) {
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(Object bean) {
        closeLoadingDialog();
        Intent intent = new Intent();
        // The returned name is read from the field at success time.
        intent.putExtra("realName", nameEt.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
