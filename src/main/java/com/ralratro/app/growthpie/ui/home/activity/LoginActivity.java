/*
 * Runs the sign-in screen, where the user enters a phone number with either an SMS code or a
 * password, or signs in through the share SDK on the WEIXIN or QQ platform. Every input change
 * goes through checkLoginStatus, which enables the login button only for an 11-character number
 * starting with 1, a non-empty second field and a ticked agreement. Clicks pass the inputs to
 * LoginPresenter, and its answer comes back through onSuccess, nullFamily or onError, which close
 * the loading dialog and pick the next screen. A LoginSuccessEvent on EventBus also closes the
 * screen, so the register in init and the unregister in onDestroy must stay paired.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralratro.app.common.App;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.EditTextUtils;
import com.ralratro.app.common.utils.KeyBoardUtils;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.TimeCountDownUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.ClearEditText;
import com.ralratro.app.common.widget.floatwindow.FloatingView;
import com.ralratro.app.growthpie.AppGrowth;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.event.LoginSuccessEvent;
import com.ralratro.app.growthpie.service.InitSdkService;
import com.ralratro.app.growthpie.ui.home.model.LoginModel;
import com.ralratro.app.growthpie.ui.home.presenter.LoginPresenter;
import com.ralratro.app.growthpie.ui.home.view.ILoginView;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity<LoginModel, ILoginView, LoginPresenter> implements ILoginView {
    /**
     * Removes the floating window, then starts this screen with NEW_TASK and CLEAR_TASK, so the
     * task's existing activities are cleared and login becomes its only screen; NEW_TASK also lets
     * a non-activity Context start it.
     */
    public static void open(Context context) {
        FloatingView.get().remove();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Stays null until init reads it from App, and both third-party clicks read it again, because
     * App may return null until the agreement click has started InitSdkService.
     */
    private UMShareAPI mUMShareApi = null;
    private LinearLayout inputAreaLL;
    private ClearEditText phoneEt;
    private ImageView pwdCodeIv;
    private EditText pwdCodeEt;
    private TextView getCodeTv;
    /**
     * The get-code button's own colors, saved in init before any click greys the button, so that
     * the countdown's finish can restore them.
     */
    private ColorStateList getCodeColors;
    private TextView loginTv;
    private ImageView agreementIv;
    /**
     * 验证码：3 密码：1 第三方：2
     */
    private int loginType = 3;
    /**
     * 绑定账号类型：微信：2，qq：1
     */
    private int bindType = 0;
    /**
     * Starts false, so the login and third-party buttons only show a toast until the user taps the
     * agreement row once; a second tap clears it again.
     */
    private boolean isAgree = false;

    /**
     * 第三方登录用户信息
     */
    private String wxNickName;
    /**
     * Set together with wxNickName by the third-party callback and read later by onSuccess, which
     * passes both on to ThirdBindPhoneActivity when status is -1.
     */
    private String openId;

    /**
     * Only onTextChanged does any work, so the login button is re-checked on every edit of the
     * password or code field.
     */
    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkLoginStatus();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK gets this result to complete a WEIXIN or QQ authorisation, and it reports
        // the outcome through umAuthListener.
        mUMShareApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 第三方登录数据回调
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Keeps the returned name and openid, then has the presenter check the openid against
            // the bindType set by the click that started the request (2 for WEIXIN, 1 for QQ); the
            // answer arrives in onSuccess.
            wxNickName = data.get("name");
            openId = data.get("openid");
            presenter.checkAccount(openId, bindType);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Only logs and toasts, because the third-party clicks open no loading dialog that
            // would need closing.
            LogUtils.e("登录失败 : " + t);
            ToastUtils.show(R.string.tip_login_error);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * Counts down 60 steps once the get-code click starts it in SECONDS, and each tick shows the
     * remaining count on the button; finish re-enables the button and restores its saved colors
     * and resend text.
     */
    private TimeCountDownUtils mCountDownUtils = TimeCountDownUtils
            .newInstance(60)
            .setOnCountDownListener(new TimeCountDownUtils.OnCountDownListener() {
                @Override
                public void countDown(long countNum) {
                    getCodeTv.setText(AppUtils.getIdString(R.string.resend_with_time, (int) countNum));
                }

                @Override
                public void finish() {
                    getCodeTv.setEnabled(true);
                    getCodeTv.setTextColor(getCodeColors);
                    getCodeTv.setText(AppUtils.getIdString(R.string.resend));
                }
            });

    @Override
    protected void onDestroy() {
        // A running countdown is stopped so that its listener no longer writes to getCodeTv after
        // the screen is destroyed.
        if (!mCountDownUtils.isCountDownFinish()) {
            mCountDownUtils.stop();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread whatever thread posts the event, and closes this screen when a login
     * succeeds elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginSuccessEvent event) {
        finish();
    }

    @Override
    protected void init() {
        mUMShareApi = App.getInstance().getUMShareApi();
        // Registering here lets a LoginSuccessEvent posted while the screen is open reach
        // loginSuccess.
        EventBus.getDefault().register(this);
        inputAreaLL = findViewById(R.id.ll_login_input_area);
        phoneEt = findViewById(R.id.et_login_phone);
        // The saved phone number under "PHONE" fills the field only when one is stored.
        String phone = SpUtils.getInstance().get("PHONE", "");
        if (!TextUtils.isEmpty(phone)) {
            phoneEt.setText(phone);
        }
        pwdCodeIv = findViewById(R.id.iv_login_pwd_code);
        pwdCodeEt = findViewById(R.id.et_login_pwd_code);
        getCodeTv = findViewById(R.id.tv_login_get_code);
        getCodeColors = getCodeTv.getTextColors();

        // Puts the shared emoji filter on the password or code field; setFilters replaces any
        // filters set earlier, for example in the layout.
        pwdCodeEt.setFilters(new InputFilter[]{EditTextUtils.getEmojiFilter(null)});
        agreementIv = findViewById(R.id.iv_login_agreement);
        loginTv = findViewById(R.id.tv_login);
        final RadioGroup radioGroup = findViewById(R.id.rg_login_status_menu);
        RadioButton tvCode = (RadioButton) radioGroup.getChildAt(0);
        // The first tab is checked before the listener below is attached, so no change event fires
        // and loginType keeps its initial code mode, 3.
        tvCode.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                EditTextUtils.hidePwd();
                KeyBoardUtils.hideSoftInput(LoginActivity.this);
                RadioButton childAt = group.findViewById(checkedId);
                // Maps the tab position to loginType: position 0 becomes 3 (code) and position 1
                // stays 1 (password). For example, tapping the second tab gives 1, which hides the
                // get-code button, shows the register row and masks the field.
                int index = group.indexOfChild(childAt);
                if (index == 0) {
                    index = 3;
                }
                // Picking the current mode again does nothing; otherwise the field is cleared
                // below, so typed text never carries over between code and password mode, and the
                // button is checked again.
                if (loginType != index) {
                    loginType = index;
                    // The get-code button is shown only in code mode, and the register row's
                    // parent only in password mode; INVISIBLE keeps that row's space in the
                    // layout.
                    ViewUtils.setVisible(getCodeTv, loginType == 3);
                    ((View) findViewById(R.id.tv_login_register).getParent())
                            .setVisibility(loginType == 1 ? View.VISIBLE : View.INVISIBLE);
                    switch (index) {
                        case 1:
                            pwdCodeIv.setImageResource(R.drawable.login_pwd);
                            pwdCodeEt.setHint(R.string.tip_input_pwd);
                            // Password mode masks the input, and the highlighted background goes
                            // on only if the field already has focus, in line with the focus
                            // listener.
                            pwdCodeEt.setTransformationMethod(EditTextUtils.hidePwd());
                            if (pwdCodeEt.hasFocus()) {
                                inputAreaLL.setBackgroundResource(R.drawable.login_input_bg_input_pwd);
                            }
                            break;
                        case 3:
                            pwdCodeIv.setImageResource(R.drawable.login_code);
                            pwdCodeEt.setHint(R.string.tip_input_code);
                            // Code mode shows the input unmasked and always resets the background
                            // to the plain one.
                            pwdCodeEt.setTransformationMethod(EditTextUtils.showPwd());
                            inputAreaLL.setBackgroundResource(R.drawable.login_input_bg);
                            break;
                        default:
                            break;
                    }
                    pwdCodeEt.setText("");
                    checkLoginStatus();
                }
            }
        });
        // 注册
        ViewUtils.setOnClickListener(findViewById(R.id.tv_login_register), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current mode is saved under "loginType" before the register screen opens.
                SpUtils.getInstance().put("loginType", loginType);
                RegisterForgetPwdActivity.open(mContext);
            }
        });
        // 忘记密码
        ViewUtils.setOnClickListener(findViewById(R.id.tv_login_forget_pwd), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same screen as register, but through the overload that takes the
                // argument 1.
                RegisterForgetPwdActivity.open(mContext, 1);
            }
        });
        // 登录
        ViewUtils.setOnClickListener(loginTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAgree) {
                    // The mode follows the selected tab.
                    loginType = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId())) == 1 ? 1 : 3;
                    // loginType is set again from the checked tab, so a value of 2 left by a
                    // third-party attempt becomes 1 or 3. The mode is saved before the presenter
                    // call, and the loading dialog opened here is closed by onSuccess, onError or
                    // nullFamily.
                    showLoadingDialog();
                    SpUtils.getInstance().put("loginType", loginType);
                    if (loginType == 1) {
                        presenter.phonePwdLogin(phoneEt.getText().toString(), pwdCodeEt.getText().toString());
                    } else {
                        presenter.phoneCodeLogin(phoneEt.getText().toString(), pwdCodeEt.getText().toString());
                    }
                } else {
                    ToastUtils.show(R.string.checked_agreement_tip);
                }
            }
        });

        // Tapping a field that already has focus does not fire the focus listener, so this click
        // sets the password highlight in that case.
        pwdCodeEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginType == 1) {
                    inputAreaLL.setBackgroundResource(R.drawable.login_input_bg_input_pwd);
                }
            }
        });
        // Only password mode reacts to focus, with the highlight on gain and the plain background
        // on loss; code mode leaves the background alone.
        pwdCodeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (loginType == 1) {
                    if (hasFocus) {
                        inputAreaLL.setBackgroundResource(R.drawable.login_input_bg_input_pwd);
                    } else {
                        inputAreaLL.setBackgroundResource(R.drawable.login_input_bg);
                    }
                }
            }
        });
        // 已阅读协议了。选中是同意，默认：没选中
        ViewUtils.setOnClickListener(findViewById(R.id.ll_login_agreement), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On ticking, when App has no share API yet, this starts InitSdkService and calls
                // App.initTBS and AppGrowth.initJD, so those steps run from here only after the
                // user agrees. Unticking only swaps the icon, and both paths check the login
                // button again.
                isAgree = !isAgree;
                if (isAgree) {
                    if (App.getInstance().getUMShareApi() == null) {
                        Intent service = new Intent(mContext, InitSdkService.class);
                        startService(service);
                        App.getInstance().initTBS();
                        AppGrowth.getInstance().initJD();
                    }
                    agreementIv.setImageResource(R.drawable.login_agreement_selected);
                } else {
                    agreementIv.setImageResource(R.drawable.manager_baby_not_selected);
                }
                checkLoginStatus();
            }
        });

        phoneEt.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkLoginStatus();
                // The get-code button needs no running countdown and a number of at least 11
                // characters starting with 1; for example, "13800000000" enables it.
                // checkLoginStatus, by contrast, needs exactly 11.
                getCodeTv.setEnabled(mCountDownUtils.isCountDownFinish() && s.length() >= 11 && s.toString().startsWith("1"));
            }
        });
        pwdCodeEt.addTextChangedListener(mWatcher);

        // 微信
        ViewUtils.setOnClickListener(findViewById(R.id.ll_login_type_vx), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the share API again because it may have been created after init. If the
                // app is not installed, a toast ends the flow before bindType or loginType change;
                // otherwise it sets bindType 2 and loginType 2, asks for authorisation before user
                // info, and sends the reply to umAuthListener.
                if (isAgree) {
                    mUMShareApi = App.getInstance().getUMShareApi();
                    if (mUMShareApi != null) {
                        //调用微信登录
                        if (!mUMShareApi.isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN)) {
                            ToastUtils.show(
                                    AppUtils.getIdString(R.string.tip_uninstall_vx,
                                            AppUtils.getIdString(R.string.vx), AppUtils.getIdString(R.string.login)));
                            return;
                        }
                        bindType = 2;
                        loginType = 2;
                        UMShareConfig config = new UMShareConfig();
                        config.isNeedAuthOnGetUserInfo(true);
                        mUMShareApi.setShareConfig(config);
                        mUMShareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                    } else {
                        ToastUtils.show("微信登录失败，请使用其他方式登录");
                    }
                } else {
                    ToastUtils.show(R.string.checked_agreement_tip);
                }
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.ll_login_type_qq), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the WEIXIN click, but checks for and signs in through QQ with
                // bindType 1, reusing the same not-installed message with the QQ name filled in.
                if (isAgree) {
                    mUMShareApi = App.getInstance().getUMShareApi();
                    if (mUMShareApi != null) {
                        //调用QQ登录
                        if (!mUMShareApi.isInstall(LoginActivity.this, SHARE_MEDIA.QQ)) {
                            ToastUtils.show(
                                    AppUtils.getIdString(R.string.tip_uninstall_vx,
                                            AppUtils.getIdString(R.string.qq), AppUtils.getIdString(R.string.login)));
                            return;
                        }
                        bindType = 1;
                        loginType = 2;
                        UMShareConfig config = new UMShareConfig();
                        config.isNeedAuthOnGetUserInfo(true);
                        mUMShareApi.setShareConfig(config);
                        mUMShareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
                    } else {
                        ToastUtils.show("QQ登录失败，请使用其他方式登录");
                    }
                } else {
                    ToastUtils.show(R.string.checked_agreement_tip);
                }
            }
        });
        ViewUtils.setOnClickListener(getCodeTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled and greyed, and the countdown started, before the request
                // goes out, so further taps are ignored until finish re-enables it.
                getCodeTv.setEnabled(false);
                getCodeTv.setTextColor(AppUtils.getIdColor(R.color.color999999));
                mCountDownUtils.start(TimeUnit.SECONDS);
                presenter.getCode(phoneEt.getText().toString());
            }
        });

        initAgreement();
    }

    /**
     * Appends the clickable phrase to the lead-in text, puts a touchable span on each occurrence
     * that opens the agreement page in WebViewActivity, and makes the separate policy view open
     * the privacy policy page.
     */
    private void initAgreement() {
        TextView zhegnceTv = findViewById(R.id.tv_zhegnce);
        QMUISpanTouchFixTextView qmuiSpanTouchFixTextView = (QMUISpanTouchFixTextView) findViewById(R.id.tv_login_agreement);
        /*
          使符合的ClickableSpan响应点击事件.
         */
        qmuiSpanTouchFixTextView.setMovementMethodDefault();
        qmuiSpanTouchFixTextView.setNeedForceEventToParent(true);

        String clickSpanString = AppUtils.getIdString(R.string.tip_login_agreement);
        String content = AppUtils.getIdString(R.string.tip_login_agree) + clickSpanString;
        SpannableString contentSpanString = new SpannableString(content);

        int startSearchFromIndex = 0;
        // Each search starts at the previous match's end, so spans never overlap, and the loop
        // stops when indexOf returns -1. Since the phrase ends the text, it matches at least once;
        // for example, a 10-character lead-in and a 6-character phrase give a span over 10 to 16.
        for (int start = content.indexOf(clickSpanString, startSearchFromIndex);
             start > -1;
             start = content.indexOf(clickSpanString, startSearchFromIndex)) {
            int end = start + clickSpanString.length();
            QMUITouchableSpan myClickableSpan = new QMUITouchableSpan(
                    AppUtils.getIdColor(R.color.color333333),
                    AppUtils.getIdColor(R.color.color333333),
                    0, 0) {
                @Override
                public void onSpanClick(View widget) {
                    WebViewActivity.open(
                            mContext,
                            clickSpanString,
                            "http://h5.app.example/secretArgeement.html",
                            true,
                            257);
                }
            };
            // With INCLUSIVE_EXCLUSIVE, text inserted at a span's start joins the span, but text
            // inserted at its end does not.
            contentSpanString.setSpan(myClickableSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            startSearchFromIndex = end;
        }

        qmuiSpanTouchFixTextView.setText(contentSpanString);

        zhegnceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.open(
                        mContext,
                        "隐私政策",
                        "http://h5.app.example/secretPolicy.html",
                        true,
                        257);
            }
        });
    }

    /**
     * Each check runs only when the previous one passed. For example, a 10-character number
     * disables the button however the other fields look, while 11 characters starting with 1, a
     * non-empty code or password and a ticked agreement enable it. The background drawable is
     * switched to match the enabled state.
     */
    private void checkLoginStatus() {
        boolean enabled = !TextUtils.isEmpty(phoneEt.getText());
        if (enabled) {
            enabled = phoneEt.getText().length() == 11 && phoneEt.getText().toString().startsWith("1");
        }
        if (enabled) {
            enabled = !TextUtils.isEmpty(pwdCodeEt.getText());
        }
        if (enabled) {
            enabled = isAgree;
        }
        loginTv.setEnabled(enabled);
        if (enabled) {
            loginTv.setBackgroundResource(R.drawable.ripple_cccccc_bg_shape_dp22_eda900);
        } else {
            loginTv.setBackgroundResource(R.drawable.shape_dp22_cccccc);
        }
    }

    @Override
    public void onError(Throwable e) {
        closeLoadingDialog();
    }

    @Override
    public void onSuccess(Integer status) {
        closeLoadingDialog();
        if (status == -1) {
            ThirdBindPhoneActivity.open(mContext, openId, bindType, wxNickName);
        } else {
            if (status == 1) {
                RoleSelectorActivity.open(mContext);
            } else {
                SpUtils.getInstance().putLoginStatus(true);
                HomeActivity.open(mContext);
            }
            finish();
        }
    }

    @Override
    public void nullFamily() {
        closeLoadingDialog();
        SpUtils.getInstance().putLoginStatus(false);
        RoleSelectorActivity.open(mContext);
    }

    @Override
    public ILoginView createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onComplete() {

    }

}
