/*
 * Drives one screen for either registration or password reset, chosen by the int extra "type". The
 * default, 3, registers; any other value resets the password, and the same value is sent with the
 * verification-code request. Text listeners on the phone, code and password fields all call
 * checkRegister, which enables submit only when the phone is valid, the code is non-empty and the
 * password has 6 to 12 characters. The get-code button starts a 60-step countdown held in
 * mTimeCountDownUtils, which also controls when phone edits may re-enable that button. Results
 * arrive through the ISuccessView<Integer> callbacks; onSuccess and onError close the loading
 * dialog.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.EditTextUtils;
import com.ralratro.app.common.utils.TimeCountDownUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.common.widget.ClearEditText;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.event.LoginSuccessEvent;
import com.ralratro.app.growthpie.ui.home.model.LoginModel;
import com.ralratro.app.growthpie.ui.home.presenter.RegisterPresenter;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class RegisterForgetPwdActivity extends BaseActivity<LoginModel, ISuccessView<Integer>, RegisterPresenter>
        implements ISuccessView<Integer> {
    private ClearEditText phoneEt;
    private EditText codeEt;
    private TextView getCodeTv;
    private ClearEditText pwdEt;
    private boolean isShowPwd = false;
    private TextView pwdTipTv;
    private TextView registerTv;
    /**
     * 3 means register; init overwrites it from the intent before any presenter call reads it.
     */
    private int type = 3;

    /**
     * Opens in register mode.
     */
    public static void open(Context context) {
        open(context, 3);
    }

    public static void open(Context context, int type) {
        Intent intent = new Intent(context, RegisterForgetPwdActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * Created lazily on the first code request and reused afterwards; null means no code has been
     * requested yet.
     */
    private TimeCountDownUtils mTimeCountDownUtils;

    @Override
    protected void onDestroy() {
        // Stopped before teardown, because its listener writes to this activity's views.
        if (mTimeCountDownUtils != null) mTimeCountDownUtils.stop();
        super.onDestroy();
    }

    @Override
    protected void init() {
        type = getIntent().getIntExtra("type", 3);

        if (type == 3) {
            setMidTitle(R.string.register);
        } else {
            setMidTitle(R.string.forget_pwd);
        }

        phoneEt = findViewById(R.id.et_register_phone);
        codeEt = findViewById(R.id.et_register_code);
        getCodeTv = findViewById(R.id.tv_register_get_code);
        pwdEt = findViewById(R.id.et_register_pwd);
        // EditTextUtils filters are applied here, with 12 passed as the length limit that
        // checkRegister also uses as its upper bound.
        pwdEt.setFilters(EditTextUtils.getLetterNumberFilter("")
                , EditTextUtils.getLengthFilter(12));
        pwdTipTv = findViewById(R.id.tv_register_pwd_tip);
        registerTv = findViewById(R.id.tv_register);

        phoneEt.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While a countdown runs, the countdown listener owns the button state, so phone
                // edits change it only when no countdown exists or it has finished.
                if (mTimeCountDownUtils == null || mTimeCountDownUtils.isCountDownFinish()) {
                    boolean checkLength = checkPhone();
                    if (checkLength) {
                        getCodeTv.setTextColor(AppUtils.getIdColor(R.color.color333333));
                    } else {
                        getCodeTv.setTextColor(AppUtils.getIdColor(R.color.color999999));
                    }
                    getCodeTv.setEnabled(checkLength);
                }
                // Submit state is re-evaluated on every phone edit, whether or not a countdown is
                // running.
                checkRegister();
            }
        });
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkRegister();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pwdEt.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkRegister();
            }
        });

        pwdEt.setOnRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between showing and hiding the password and swaps the right-hand
                // icon to match.
                isShowPwd = !isShowPwd;
                if (isShowPwd) {
                    pwdEt.setTransformationMethod(EditTextUtils.showPwd());
                    pwdEt.setRightImage(R.drawable.register_show_pwd);
                } else {
                    pwdEt.setTransformationMethod(EditTextUtils.hidePwd());
                    pwdEt.setRightImage(R.drawable.register_hide_pwd);
                }
                // Puts the cursor back at the end of the text after the transformation swap.
                pwdEt.setSelection(pwdEt.getText().length());
            }
        });

        ViewUtils.setOnClickListener(getCodeTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts before the request is sent and does not depend on its
                // outcome, so the button stays locked for the whole countdown either way.
                timeDown();

                presenter.getCode(phoneEt.getText().toString(), type);
            }
        });

        ViewUtils.setOnClickListener(registerTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A password shorter than 6 characters shows the tip and sends nothing.
                if (pwdEt.getText().length() < 6) {
                    pwdTipTv.setVisibility(View.VISIBLE);
                    return;
                }
                showLoadingDialog();

                // The same three field values go to either regist or forgetPwd, depending on the
                // mode.
                if (type == 3) {
                    presenter.regist(phoneEt.getText().toString(), codeEt.getText().toString(),
                            pwdEt.getText().toString());
                } else {
                    presenter.forgetPwd(phoneEt.getText().toString(), codeEt.getText().toString(),
                            pwdEt.getText().toString());
                }
            }
        });
    }

    /**
     * Checks only the length and the first character, so any 11-character text starting with "1",
     * even "1abcdefghij", passes, while 10 characters or a leading "2" fail.
     */
    private boolean checkPhone() {
        return !TextUtils.isEmpty(phoneEt.getText()) &&
                phoneEt.getText().length() == 11 &&
                phoneEt.getText().toString().startsWith("1");
    }

    /**
     * Each condition is checked only if the earlier ones held. For example, a valid phone, code
     * "1234" and a 5-character password give false, so the button is disabled and gets the grey
     * background.
     */
    private void checkRegister() {
        boolean result = checkPhone();
        if (result) {
            result = !TextUtils.isEmpty(codeEt.getText());
        }
        if (result) {
            result = !TextUtils.isEmpty(pwdEt.getText());
            if (result) {
                // The range is inclusive: lengths 6 and 12 pass, 5 and 13 fail.
                result = !(pwdEt.getText().length() < 6 || pwdEt.getText().length() > 12);
            }
        }

        registerTv.setEnabled(result);
        if (!result) {
            registerTv.setBackgroundResource(R.drawable.shape_dp22_cccccc);
        } else {
            registerTv.setBackgroundResource(R.drawable.ripple_cccccc_bg_shape_dp22_eda900);
        }
    }

    private void timeDown() {
        if (mTimeCountDownUtils == null) {
            // The listener is attached only once, when the instance is first made; later code
            // requests reuse it.
            mTimeCountDownUtils = TimeCountDownUtils.newInstance(60)
                    .setOnCountDownListener(new TimeCountDownUtils.OnCountDownListener() {
                        @Override
                        public void countDown(long timer) {
                            // Each tick shows the remaining time and keeps the button disabled and
                            // grey.
                            getCodeTv.setText(AppUtils.getIdString(R.string.resend_with_time, timer));
                            getCodeTv.setEnabled(false);
                            getCodeTv.setTextColor(AppUtils.getIdColor(R.color.color999999));
                        }

                        @Override
                        public void finish() {
                            getCodeTv.setText(AppUtils.getIdString(R.string.resend));
                            // At the end, the phone is checked again because it may have been
                            // edited during the countdown; the button is enabled only if it
                            // currently passes.
                            boolean checkLength = checkPhone();
                            getCodeTv.setEnabled(checkLength);
                            if (checkLength) {
                                getCodeTv.setTextColor(AppUtils.getIdColor(R.color.color333333));
                            } else {
                                getCodeTv.setTextColor(AppUtils.getIdColor(R.color.color999999));
                            }
                        }
                    });
        }

        // Runs on every code request, whether the instance was just created or reused.
        mTimeCountDownUtils.start(TimeUnit.SECONDS);
    }

    @Override
    public ISuccessView<Integer> createView() {
        return this;
    }

    @Override
    public void onSuccess(Integer result) {
        // Only a result of 1 opens role selection and posts LoginSuccessEvent on the EventBus; any
        // other value just closes the screen.
        if (result == 1){
            RoleSelectorActivity.open(mContext);
            EventBus.getDefault().post(new LoginSuccessEvent());
        }
        closeLoadingDialog();
        // The screen finishes after every success callback, whatever the value.
        finish();
    }

    @Override
    public void onError(Throwable e) {
        // On failure the form stays open with its input intact, and any running countdown keeps
        // going.
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {

    }
}
