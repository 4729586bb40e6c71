/*
 * Binds a phone number to the account identified by the openId extra. The phone and code fields
 * decide whether the get-code and confirm buttons are enabled. Get-code starts a 60-second
 * countdown and asks the presenter to send a code, and confirm sends the phone, the code and the
 * three extras given to open. The presenter answers through onSuccess, whose Boolean picks the
 * next screen, or through onError. The countdown field is shared by the get-code click, its own
 * listener and onDestroy.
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
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.TimeCountDownUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.common.widget.ClearEditText;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.event.LoginSuccessEvent;
import com.ralratro.app.growthpie.ui.home.model.LoginModel;
import com.ralratro.app.growthpie.ui.home.presenter.ThirdBindPhonePresenter;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述:绑定手机页面
 */
public class ThirdBindPhoneActivity extends
        BaseActivity<LoginModel, ISuccessView<Boolean>, ThirdBindPhonePresenter> implements ISuccessView<Boolean> {
    private ClearEditText phoneEt;
    private EditText codeEt;
    private TextView getCodeTv;
    private TextView confirmTv;
    /**
     * Created with 60 and started with TimeUnit.SECONDS, so a code can be requested again after 60
     * seconds. Its finish callback is what re-enables getCodeTv after a click disables it.
     */
    private final TimeCountDownUtils mCountDownUtils = TimeCountDownUtils.newInstance(60L)
            .setOnCountDownListener(new TimeCountDownUtils.OnCountDownListener() {
                @Override
                public void countDown(long remainTime) {
                    // The remaining time is cast to int for the format argument, so 45 seconds
                    // left shows the resend text with 45.
                    getCodeTv.setText(AppUtils.getIdString(R.string.resend_with_time, (int) remainTime));
                }

                @Override
                public void finish() {
                    getCodeTv.setEnabled(true);
                    getCodeTv.setText(AppUtils.getIdString(R.string.resend));
                }
            });

    /**
     * The extra keys written here are the same keys the confirm click reads back when it submits.
     */
    public static void open(Context context, String openId, int bindType, String wxNickName) {
        Intent intent = new Intent(context, ThirdBindPhoneActivity.class);
        intent.putExtra("openId", openId);
        intent.putExtra("bindType", bindType);
        intent.putExtra("wxNickName", wxNickName);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_third_bind_phone;
    }

    @Override
    protected void onDestroy() {
        // A countdown that is still running is stopped so its listener stops writing to getCodeTv
        // once the screen is gone.
        if (!mCountDownUtils.isCountDownFinish()) {
            mCountDownUtils.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void init() {
        phoneEt = findViewById(R.id.et_third_bind_phone_phone);
        codeEt = findViewById(R.id.et_third_bind_phone_pwd_code);
        getCodeTv = findViewById(R.id.tv_third_bind_phone_get_code);
        confirmTv = findViewById(R.id.tv_third_bind_phone_finish);
        // Each phone edit rechecks the confirm button, enables get-code only while the phone field
        // has text, and sets the button colour to match that state.
        phoneEt.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeConfirmStatus();
                getCodeTv.setEnabled(!TextUtils.isEmpty(s));
                if (getCodeTv.isEnabled()) {
                    getCodeTv.setTextColor(AppUtils.getIdColor(R.color.color333333));
                } else {
                    getCodeTv.setTextColor(AppUtils.getIdColor(R.color.color999999));
                }
            }
        });
        // Only onTextChanged is used, so editing the code rechecks the confirm button.
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeConfirmStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ViewUtils.setOnClickListener(getCodeTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first blocks further requests until the countdown's finish
                // re-enables it.
                getCodeTv.setEnabled(false);
                mCountDownUtils.start(TimeUnit.SECONDS);
                presenter.getCode(phoneEt.getText().toString());
            }
        });
        ViewUtils.setOnClickListener(confirmTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog opened here is closed in onSuccess or in onError.
                showLoadingDialog();
                // bindType falls back to 1 when the extra is absent.
                presenter.submitAccount(phoneEt.getText().toString(),
                        getIntent().getIntExtra("bindType", 1),
                        codeEt.getText().toString(), getIntent().getStringExtra("openId"),
                        getIntent().getStringExtra("wxNickName"));
            }
        });
    }

    /**
     * Confirm is enabled only when both fields have text. For example, a filled phone with an
     * empty code leaves it disabled with the grey shape background.
     */
    private void changeConfirmStatus() {
        boolean isEnable = !TextUtils.isEmpty(phoneEt.getText());
        if (isEnable) {
            isEnable = !TextUtils.isEmpty(codeEt.getText());
        }
        confirmTv.setEnabled(isEnable);
        if (isEnable) {
            confirmTv.setBackgroundResource(R.drawable.ripple_cccccc_bg_shape_dp22_eda900);
        } else {
            confirmTv.setBackgroundResource(R.drawable.shape_dp22_cccccc);
        }
    }

    @Override
    public void onSuccess(Boolean hasRole) {
        if (hasRole) {
            RoleSelectorActivity.open(mContext);
        } else {
            SpUtils.getInstance().putLoginStatus(true);
            HomeActivity.open(mContext);
        }
        EventBus.getDefault().post(new LoginSuccessEvent());
        finish();
        closeLoadingDialog();
    }

    @Override
    public void onError(Throwable e) {
        closeLoadingDialog();
    }

    @Override
    public ISuccessView<Boolean> createView() {
        // The activity is itself the view the presenter reports to.
        return this;
    }

    @Override
    public void onComplete() {
    }
}
