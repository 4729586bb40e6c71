/*
 * Runs LoginActivity end to end against an ApiServer started fresh before each test: password
 * login, SMS-code login with its resend countdown, and the WeChat and QQ buttons. Each test builds
 * the screen with Robolectric, fills it through LoginSteps, and polls the main looper with
 * idleUntil while the request runs off the main thread. It then checks the started intent, the
 * latest toast, what SpUtils stored and the server's own account records. One test swaps RxJava's
 * computation scheduler, and the @After method puts the default schedulers back after every test.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.logIn;
import static com.ralratro.app.growthpie.LoginSteps.passwordTab;
import static com.ralratro.app.growthpie.LoginSteps.peekStarted;
import static com.ralratro.app.growthpie.LoginSteps.unusedPhone;
import static com.ralratro.app.growthpie.LoginSteps.wrongCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.ralratro.app.common.App;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.widget.ClearEditText;
import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.home.activity.LoginActivity;
import com.ralratro.app.growthpie.service.InitSdkService;
import com.ralratro.app.growthpie.ui.home.activity.RoleSelectorActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.jpush.im.android.api.JMessageClient;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * Jobs 01.03 (log in with phone + password), 01.04 (phone + SMS code) and the login screen's part of
 * 01.05 (WeChat/QQ), through LoginActivity and the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private ApiServer api;

    @Before
    public void startServer() {
        api = ApiServer.start();
    }

    @After
    public void resetRx() {
        // Without this reset, the TestScheduler installed by the countdown test would stay in
        // place for later tests in the same run, and their computation timers would only fire when
        // someone advanced it.
        RxJavaPlugins.reset();
    }

    /** code tab (the default): phone typed, "get code" clicked, until the server's reply is shown */
    private static LoginActivity requestCode(String phone) throws InterruptedException {
        // The screen opens on the code tab, so no tab click is needed here, unlike passwordTab().
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((ClearEditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        TextView getCode = login.findViewById(R.id.tv_login_get_code);
        // A typed phone must be enough to enable the button; this precondition fails early if the
        // phone field was not accepted.
        assertTrue(getCode.isEnabled());
        getCode.performClick();
        // Any toast ends the wait; the next line then shows the server's actual reply if it was an
        // error instead of the sent message.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        return login;
    }

    @Test
    public void accountWithFamilyLogsInAndGoesHome() throws Exception {
        String phone = unusedPhone(api);
        AccountApi.Account account = api.accounts.createAccount(phone, "secret123");
        api.accounts.setRole(account, 2, "小满的家");

        LoginActivity login = passwordTab();
        logIn(login, phone, "secret123");
        idleUntil(login::isFinishing);

        assertTrue(login.isFinishing());
        // peekStarted leaves the intent on the started list, unlike nextStarted, so later steps
        // can still read it.
        assertEquals(HomeActivity.class.getName(), className(peekStarted()));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        SpUtils sp = SpUtils.getInstance();
        assertTrue(sp.isLogin());
        assertEquals(phone, sp.get("PHONE", ""));
        assertEquals("Bearer", sp.get("token_type", ""));
        // assertSame proves the stored access token maps back to this exact Account object on the
        // server.
        assertSame(account, api.accounts.accountOfToken(sp.get("access_token", "")));
        // The IM client's current user is the account's IM user, so the login also signed into
        // JMessage.
        assertEquals(account.imUser, JMessageClient.getMyInfo().getUserName());
    }

    @Test
    public void accountWithoutFamilyGoesToRoleSelection() throws Exception {
        String phone = unusedPhone(api);
        AccountApi.Account account = api.accounts.createAccount(phone, "secret123");

        LoginActivity login = passwordTab();
        logIn(login, phone, "secret123");
        // An account without a family never finishes the login screen, so the wait is on a started
        // activity instead.
        idleUntil(() -> peekStarted() != null);

        assertEquals(RoleSelectorActivity.class.getName(), className(peekStarted()));
        assertFalse(login.isFinishing());
        // isLogin stays false, yet the next line shows the server's token for this account is
        // already stored.
        assertFalse(SpUtils.getInstance().isLogin());
        assertSame(account, api.accounts.accountOfToken(SpUtils.getInstance().get("access_token", "")));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        String phone = unusedPhone(api);
        api.accounts.createAccount(phone, "secret123");

        LoginActivity login = passwordTab();
        logIn(login, phone, "secret124");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        // The toast text is the server's message, passed through unchanged.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(peekStarted());
        assertEquals("", SpUtils.getInstance().get("access_token", ""));
    }

    @Test
    public void codeLoginCountsDownTheResendAndGoesHome() throws Exception {
        TestScheduler clock = new TestScheduler();
        // From here, the countdown's interval only moves when the test moves this clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        String phone = unusedPhone(api);
        AccountApi.Account account = api.accounts.createAccount(phone, "secret123");
        api.accounts.setRole(account, 2, "小满的家");

        LoginActivity login = requestCode(phone);
        TextView getCode = login.findViewById(R.id.tv_login_get_code);
        // triggerActions is called inside the poll because the interval may be scheduled at any
        // moment from the io thread; once it is, the tick at time zero sets the first countdown
        // text.
        idleUntil(() -> { // the countdown's interval is subscribed on an io thread
            clock.triggerActions();
            return "60秒后重发".equals(getCode.getText().toString());
        });
        assertFalse(getCode.isEnabled());
        // Advancing 60 seconds fires the remaining ticks at once, and idle() applies their text
        // and enabled-state updates on the main thread.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        idle();
        assertEquals("重新发送", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // smsCode reads the code the server generated for this phone and the login purpose, as the
        // user would read it from the SMS.
        logIn(login, phone, api.accounts.smsCode(phone, AccountApi.SMS_LOGIN));
        idleUntil(login::isFinishing);

        assertEquals(HomeActivity.class.getName(), className(peekStarted()));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        SpUtils sp = SpUtils.getInstance();
        assertTrue(sp.isLogin());
        // A code login stores loginType 3 in SpUtils.
        assertEquals(3, (int) sp.get("loginType", 0));
        assertSame(account, api.accounts.accountOfToken(sp.get("access_token", "")));
        assertEquals(account.imUser, JMessageClient.getMyInfo().getUserName());
    }

    @Test
    public void codeLoginOfANewPhoneMakesTheAccountAndAsksForTheRole() throws Exception {
        String phone = unusedPhone(api);

        LoginActivity login = requestCode(phone);
        logIn(login, phone, api.accounts.smsCode(phone, AccountApi.SMS_LOGIN));
        idleUntil(() -> peekStarted() != null);

        assertEquals(RoleSelectorActivity.class.getName(), className(peekStarted()));
        AccountApi.Account account = api.accounts.account(phone);
        // A code login for an unknown phone creates the account without a password.
        assertNull(account.password);
        assertSame(account, api.accounts.accountOfToken(SpUtils.getInstance().get("access_token", "")));
        assertFalse(SpUtils.getInstance().isLogin());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        String phone = unusedPhone(api);

        LoginActivity login = requestCode(phone);
        logIn(login, phone, wrongCode(api.accounts.smsCode(phone, AccountApi.SMS_LOGIN)));
        // The sent-message toast from requestCode is still the latest, so waiting for a non-null
        // toast would end at once; the wait is for a different text.
        idleUntil(() -> !"验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(peekStarted());
        // A rejected code leaves no account behind for the new phone.
        assertNull(api.accounts.account(phone));
        assertEquals("", SpUtils.getInstance().get("access_token", ""));
    }

    @Test
    public void weChatAndQqLoginSayTheAppIsNotInstalled() {
        App.getInstance().initJPushAndUMeng(); // as WelcomeActivity does before the login screen
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The agreement is ticked before either login button is tapped.
        login.findViewById(R.id.ll_login_agreement).performClick();

        login.findViewById(R.id.ll_login_type_vx).performClick();
        idle();
        assertEquals("未安装微信，无法登录", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.ll_login_type_qq).performClick();
        idle();
        assertEquals("未安装QQ，无法登录", ShadowToast.getTextOfLatestToast());
        // Neither button starts an activity or closes the login screen when the app is missing.
        assertNull(peekStarted());
        assertFalse(login.isFinishing());
    }

    @Test
    public void weChatLoginReachesTheSdkStartedByTheAgreement() {
        // first launch: the SDKs start only when the agreement is ticked on the login screen
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ll_login_agreement).performClick();
        // getNextStartedService takes the intent that the agreement tick started, and handleIntent
        // runs InitSdkService's work right here on the test thread, because Robolectric does not
        // run started services by itself.
        Robolectric.buildIntentService(InitSdkService.class, shadowOf(login).getNextStartedService()).handleIntent();

        login.findViewById(R.id.ll_login_type_vx).performClick();
        idle();
        assertEquals("未安装微信，无法登录", ShadowToast.getTextOfLatestToast());
    }
}
