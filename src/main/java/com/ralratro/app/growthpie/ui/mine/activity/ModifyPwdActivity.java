/*
 * Lets a signed-in user change their password and sends the change to the login presenter. Three
 * input fields enable the confirm button only when all three are non-empty. submit checks length
 * and match locally, then sends the stored access token with the old and new values. The activity
 * is its own ILoginView, so the presenter's onSuccess and onError close the loading dialog that
 * submit opened, and success also finishes the screen.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.EditTextUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.ClearEditText;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.ui.home.model.LoginModel;
import com.ralratro.app.growthpie.ui.home.presenter.LoginPresenter;
import com.ralratro.app.growthpie.ui.home.view.ILoginView;

public class ModifyPwdActivity extends BaseActivity<LoginModel, ILoginView, LoginPresenter> implements ILoginView {
    private ClearEditText oldEt;
    private ClearEditText newEt;
    private ClearEditText againEt;
    private TextView confirmTv;

    /**
     * Used only by the new and repeat fields. It applies a length filter of 12 and the
     * letter-number filter, which is given the password-error tip text. Together with the
     * 6-character minimum in submit, this bounds the new password.
     */
    private InputFilter[] filters = new InputFilter[]{
            EditTextUtils.getLengthFilter(12),
            EditTextUtils.getLetterNumberFilter(AppUtils.getIdString(R.string.tip_modify_pwd_error))};
    /**
     * All three fields share this one listener, so any edit re-checks whether the confirm button
     * should be enabled.
     */
    private ClearEditText.OnTextChangedListener onTextChangedListener = new ClearEditText.OnTextChangedListener() {
        @Override
        public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
            checkPwd();
        }
    };

    public static void open(Context context) {
        context.startActivity(new Intent(context, ModifyPwdActivity.class));
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.modify_pwd);

        oldEt = findViewById(R.id.et_modify_pwd_old);
        newEt = findViewById(R.id.et_modify_pwd_new);
        againEt = findViewById(R.id.et_modify_pwd_again);
        confirmTv = findViewById(R.id.tv_modify_pwd_confirm);

        // The old-password field is left without these filters.
        newEt.setFilters(filters);
        againEt.setFilters(filters);

        oldEt.setOnTextChangedListener(onTextChangedListener);
        newEt.setOnTextChangedListener(onTextChangedListener);
        againEt.setOnTextChangedListener(onTextChangedListener);

        ViewUtils.setOnClickListener(confirmTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Fields are checked in order and the check stops at the first empty one. Only emptiness is
     * checked here; length and matching are left to submit.
     */
    private void checkPwd() {
        boolean checked = !TextUtils.isEmpty(oldEt.getText());
        if (checked) {
            checked = !TextUtils.isEmpty(newEt.getText());
        }
        if (checked) {
            checked = !TextUtils.isEmpty(againEt.getText());
        }

        confirmTv.setEnabled(checked);
    }

    /**
     * New "abc12" fails the first length check. New "abc123" with repeat "abc124" passes both
     * length checks but fails equals, so the mismatch tip is shown. Each failure returns before
     * the loading dialog opens.
     */
    private void submit() {
        String pwdNew = newEt.getText().toString();
        if (pwdNew.length() < 6) {
            ToastUtils.show(R.string.tip_modify_pwd_error);
            return;
        }
        String rePwdNew = againEt.getText().toString();
        if (rePwdNew.length() < 6) {
            ToastUtils.show(R.string.tip_modify_pwd_error);
            return;
        }
        if (!pwdNew.equals(rePwdNew)) {
            ToastUtils.show(R.string.tip_pwd_inconformity);
            return;
        }

        showLoadingDialog();
        // The token is read from SpUtils under "access_token", with an empty-string default. The
        // old password, the new password and the repeat are all passed on.
        presenter.modifyPwd(SpUtils.getInstance().get("access_token", ""), oldEt.getText().toString(), pwdNew, rePwdNew);
    }

    @Override
    public void onSuccess(Integer integer) {
        // The Integer result is ignored. Success closes this screen and dismisses the loading
        // dialog shown in submit.
        finish();
        closeLoadingDialog();
    }

    @Override
    public void onError(Throwable e) {
        // Only dismisses the dialog, so the fields keep their text and the user can submit again.
        closeLoadingDialog();
    }

    @Override
    public ILoginView createView() {
        return this;
    }

    /**
     * Required by ILoginView; this screen does nothing here.
     */
    @Override
    public void nullFamily() {

    }

    @Override
    public void onComplete() {

    }
}
