/*
 * Each test opens the login screen's password tab, follows one of its links, and builds
 * RegisterForgetPwdActivity from the intent that the link started. requestCode and submit fill the
 * fields and click just as a user would. Both assert that the button is enabled first, so a
 * disabled button fails the test instead of the click being ignored. The results are then checked
 * in three places: the latest toast, which screen was started next, and the account and token on
 * the server.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.logIn;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static com.ralratro.app.growthpie.LoginSteps.passwordTab;
import static com.ralratro.app.growthpie.LoginSteps.peekStarted;
import static com.ralratro.app.growthpie.LoginSteps.unusedPhone;
import static com.ralratro.app.growthpie.LoginSteps.wrongCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.widget.ClearEditText;
import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.home.activity.LoginActivity;
import com.ralratro.app.growthpie.ui.home.activity.RegisterForgetPwdActivity;
import com.ralratro.app.growthpie.ui.home.activity.RoleSelectorActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 01.06 (register a parent account, type 3) and 01.07 (reset a forgotten password, type 1) on
 * RegisterForgetPwdActivity, opened from the login screen's password tab, through the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterForgetPwdTest {

    /**
     * A new server for each test, so each phone and account starts unused.
     */
    private ApiServer api;

    @Before
    public void startServer() {
        api = ApiServer.start();
    }

    /** the screen the login screen opens with the given link (register or forgot password) */
    private static RegisterForgetPwdActivity openFrom(LoginActivity login, int linkId) {
        // The link has to be visible on the password tab.
        assertTrue(login.findViewById(linkId).isShown());
        login.findViewById(linkId).performClick();
        // nextStarted takes the intent the link started; checking its class guards against a
        // different screen opening.
        Intent intent = nextStarted();
        assertEquals(RegisterForgetPwdActivity.class.getName(), className(intent));
        // setup runs the screen through create, start and resume before it is returned.
        return Robolectric.buildActivity(RegisterForgetPwdActivity.class, intent).setup().get();
    }

    /** phone typed, "get code" clicked, until the server's reply is shown */
    private static void requestCode(RegisterForgetPwdActivity screen, String phone) throws Exception {
        ((ClearEditText) screen.findViewById(R.id.et_register_phone)).setText(phone);
        TextView getCode = screen.findViewById(R.id.tv_register_get_code);
        assertTrue(getCode.isEnabled());
        getCode.performClick();
        // Waits for any toast, since both success and refusal are reported by toast.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** code and password typed, submit clicked */
    private static void submit(RegisterForgetPwdActivity screen, String code, String password) {
        ((EditText) screen.findViewById(R.id.et_register_code)).setText(code);
        ((ClearEditText) screen.findViewById(R.id.et_register_pwd)).setText(password);
        TextView submit = screen.findViewById(R.id.tv_register);
        // Submit has to be enabled once code and password are filled in.
        assertTrue(submit.isEnabled());
        submit.performClick();
    }

    @Test
    public void newParentRegistersAndChoosesTheRole() throws Exception {
        String phone = unusedPhone(api);
        LoginActivity login = passwordTab();
        RegisterForgetPwdActivity register = openFrom(login, R.id.tv_login_register);
        assertEquals("注册", register.getMidTitle());
        // loginType is read from preferences with a default of 0, and is 1 here.
        assertEquals(1, (int) SpUtils.getInstance().get("loginType", 0));

        requestCode(register, phone);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The code is read from the server for the register purpose, so it matches what the app
        // requested.
        submit(register, api.accounts.smsCode(phone, AccountApi.SMS_REGISTER), "abc12345");
        idleUntil(register::isFinishing);

        // After registering, the role selector opens next.
        assertEquals(RoleSelectorActivity.class.getName(), className(nextStarted()));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue("LoginSuccessEvent closes the login screen", login.isFinishing());
        AccountApi.Account account = api.accounts.account(phone);
        assertEquals("abc12345", account.password);
        // The token saved in preferences maps to this same account object.
        assertSame(account, api.accounts.accountOfToken(SpUtils.getInstance().get("access_token", "")));
    }

    @Test
    public void aRegisteredPhoneGetsNoRegisterCode() throws Exception {
        String phone = unusedPhone(api);
        // Registering the phone beforehand makes the register code request fail.
        api.accounts.createAccount(phone, "secret123");
        RegisterForgetPwdActivity register = openFrom(passwordTab(), R.id.tv_login_register);

        requestCode(register, phone);

        assertEquals("该手机号已注册，请直接登录", ShadowToast.getTextOfLatestToast());
        // No register code was issued for this phone.
        assertNull(api.accounts.smsCode(phone, AccountApi.SMS_REGISTER));
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        String phone = unusedPhone(api);
        AccountApi.Account account = api.accounts.createAccount(phone, "oldpass1");
        // Giving the account a role and a family name lets the later login go straight to
        // HomeActivity.
        api.accounts.setRole(account, 2, "小满的家");
        LoginActivity login = passwordTab();
        RegisterForgetPwdActivity reset = openFrom(login, R.id.tv_login_forget_pwd);
        assertEquals("忘记密码", reset.getMidTitle());

        requestCode(reset, phone);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // A code requested for the forgot-password purpose is used.
        submit(reset, api.accounts.smsCode(phone, AccountApi.SMS_FORGET), "newpass2");
        idleUntil(reset::isFinishing);

        assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // A reset starts no screen and leaves the login screen open.
        assertNull(peekStarted());
        assertFalse(login.isFinishing());

        // Only the new password is used, so a successful login proves the reset.
        logIn(login, phone, "newpass2");
        idleUntil(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), className(nextStarted()));
        assertSame(account, api.accounts.accountOfToken(SpUtils.getInstance().get("access_token", "")));
    }

    @Test
    public void wrongCodeKeepsTheOldPassword() throws Exception {
        String phone = unusedPhone(api);
        AccountApi.Account account = api.accounts.createAccount(phone, "oldpass1");
        RegisterForgetPwdActivity reset = openFrom(passwordTab(), R.id.tv_login_forget_pwd);

        requestCode(reset, phone);
        // wrongCode returns a code that differs from the real one.
        submit(reset, wrongCode(api.accounts.smsCode(phone, AccountApi.SMS_FORGET)), "newpass2");
        // requestCode already left the code-sent toast, so this waits until a different toast
        // replaces it.
        idleUntil(() -> !"验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
        // The stored password is unchanged.
        assertEquals("oldpass1", account.password);
    }
}
