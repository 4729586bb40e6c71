/*
 * Tests third-party login on LoginActivity and phone binding on ThirdBindPhoneActivity. The
 * AuthorizingUMShareAPI shadow replaces UMShareAPI: every platform counts as installed and answers
 * at once with the static user map that authorizes fills. An openid the server knows logs straight
 * in. An unknown one leads to the bind screen, where a phone and its SMS code either create an
 * account or attach the openid to an existing one. Each test starts a fresh ApiServer and checks
 * the server's account records, SpUtils values, toasts and started intents.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static com.ralratro.app.growthpie.LoginSteps.peekStarted;
import static com.ralratro.app.growthpie.LoginSteps.unusedPhone;
import static com.ralratro.app.growthpie.LoginSteps.wrongCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralratro.app.common.App;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.widget.ClearEditText;
import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.home.activity.LoginActivity;
import com.ralratro.app.growthpie.ui.home.activity.RoleSelectorActivity;
import com.ralratro.app.growthpie.ui.home.activity.ThirdBindPhoneActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Job 01.05: WeChat/QQ login on LoginActivity (checkAccount) and binding a phone on
 * ThirdBindPhoneActivity (SMS type 4, submitAccount), through the API stand-in. The "not installed"
 * answer of the plain Umeng stand-in is in LoginTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ThirdBindPhoneTest.AuthorizingUMShareAPI.class, instrumentedPackages = "com.umeng.socialize")
public class ThirdBindPhoneTest {

    /** Umeng as it answers with WeChat/QQ installed and the user agreeing: the account's name and openid. */
    @Implements(value = UMShareAPI.class, isInAndroidSdk = false)
    public static class AuthorizingUMShareAPI {
        /**
         * Static and shared by every call; authorizes overwrites name and openid, so a test that
         * clicks a login button calls it first.
         */
        static final Map<String, String> user = new HashMap<>();

        @Implementation
        public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
            return true;
        }

        @Implementation
        public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
            // Answers synchronously with the fixed code 2 and the current map, so the login screen
            // gets the profile during the click itself.
            listener.onComplete(platform, 2, user);
        }
    }

    private ApiServer api;

    @Before
    public void startServer() {
        api = ApiServer.start();
    }

    /** a third-party account that authorizes as the given name, with a new openid */
    private static String authorizes(String name) {
        // A fresh random openid, so the server has no binding for it until a test makes one.
        String openId = UUID.randomUUID().toString();
        AuthorizingUMShareAPI.user.put("name", name);
        AuthorizingUMShareAPI.user.put("openid", openId);
        return openId;
    }

    /** the login screen as WelcomeActivity leaves it (Umeng set up), agreement ticked, WeChat or QQ clicked */
    private static LoginActivity clickThirdParty(int buttonId) {
        // The SDK is initialised before the screen is built. The agreement row is clicked before
        // the login button, and the caller waits for the result.
        App.getInstance().initJPushAndUMeng();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ll_login_agreement).performClick();
        login.findViewById(buttonId).performClick();
        return login;
    }

    /** the bind screen as LoginActivity opens it for an unbound account */
    private static ThirdBindPhoneActivity bindScreen(String openId, int bindType, String name) {
        // The plain Activity is only the context open starts from. The intent it fires is taken
        // with nextStarted and built into the real screen, so the extras are exactly those open
        // puts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ThirdBindPhoneActivity.open(from, openId, bindType, name);
        return Robolectric.buildActivity(ThirdBindPhoneActivity.class, nextStarted()).setup().get();
    }

    /** phone typed, code requested (SMS type 4) and typed, confirm clicked */
    private void bindPhone(ThirdBindPhoneActivity bind, String phone, boolean rightCode) throws Exception {
        ((ClearEditText) bind.findViewById(R.id.et_third_bind_phone_phone)).setText(phone);
        bind.findViewById(R.id.tv_third_bind_phone_get_code).performClick();
        // Requesting the code is asynchronous, so the server is asked for it, by phone and the
        // SMS_BIND type, only after the sent toast.
        idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = api.accounts.smsCode(phone, AccountApi.SMS_BIND);
        ((EditText) bind.findViewById(R.id.et_third_bind_phone_pwd_code))
                .setText(rightCode ? code : wrongCode(code));
        TextView confirm = bind.findViewById(R.id.tv_third_bind_phone_finish);
        // Confirm is enabled once phone and code are filled; asserting it first keeps a disabled
        // button from silently ignoring the click.
        assertTrue(confirm.isEnabled());
        confirm.performClick();
    }

    @Test
    public void newWeChatUserBindsAPhoneAndChoosesTheRole() throws Exception {
        String openId = authorizes("小满妈妈");
        String phone = unusedPhone(api);

        LoginActivity login = clickThirdParty(R.id.ll_login_type_vx);
        // Waits for any started intent without taking it, so nextStarted below still gets it.
        idleUntil(() -> peekStarted() != null);
        assertEquals("该账号未绑定手机号，请先绑定", ShadowToast.getTextOfLatestToast());
        // loginType is stored as 2 even before binding; the bound-login test below expects the
        // same 2.
        assertEquals(2, (int) SpUtils.getInstance().get("loginType", 0));
        Intent intent = nextStarted();
        assertEquals(ThirdBindPhoneActivity.class.getName(), className(intent));

        ThirdBindPhoneActivity bind = Robolectric.buildActivity(ThirdBindPhoneActivity.class, intent).setup().get();
        bindPhone(bind, phone, true);
        idleUntil(bind::isFinishing);

        // The new account has no role, so binding leads to RoleSelectorActivity, unlike the family
        // test below, which goes home.
        assertEquals(RoleSelectorActivity.class.getName(), className(nextStarted()));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue("LoginSuccessEvent closes the login screen", login.isFinishing());
        AccountApi.Account account = api.accounts.account(phone);
        assertEquals("小满妈妈", account.name);
        // The new account gets the third-party name and a binding of type 2 to this openid. The
        // stored token belongs to it, yet isLogin is still false at this point.
        assertSame(account, api.accounts.boundAccount(2, openId));
        assertSame(account, api.accounts.accountOfToken(SpUtils.getInstance().get("access_token", "")));
        assertFalse(SpUtils.getInstance().isLogin());
    }

    @Test
    public void boundQqUserLogsInStraightHome() throws Exception {
        String openId = authorizes("小满爸爸");
        // A phone account with a role and an existing type-1 binding to this openid, so the login
        // skips the bind screen.
        AccountApi.Account account = api.accounts.createAccount(unusedPhone(api), "secret123");
        api.accounts.setRole(account, 3, "小满的家");
        api.accounts.bind(account, 1, openId);

        LoginActivity login = clickThirdParty(R.id.ll_login_type_qq);
        idleUntil(login::isFinishing);

        assertEquals(HomeActivity.class.getName(), className(nextStarted()));
        SpUtils sp = SpUtils.getInstance();
        assertTrue(sp.isLogin());
        // bindType is that of the existing binding, while loginType stays 2 as in the first test.
        assertEquals(1, (int) sp.get("bindType", 0));
        assertEquals(2, (int) sp.get("loginType", 0));
        assertSame(account, api.accounts.accountOfToken(sp.get("access_token", "")));
    }

    @Test
    public void bindingThePhoneOfAFamilyGoesHome() throws Exception {
        // No authorizes call: the bind screen is opened directly with this openid and type, so the
        // shadow's map is never read.
        String openId = UUID.randomUUID().toString();
        AccountApi.Account account = api.accounts.createAccount(unusedPhone(api), "secret123");
        api.accounts.setRole(account, 5, "小满的家");

        ThirdBindPhoneActivity bind = bindScreen(openId, 1, "小满奶奶");
        // Binding a phone that already has an account with a role attaches the openid to that
        // account and logs in home, without creating an account.
        bindPhone(bind, account.phone, true);
        idleUntil(bind::isFinishing);

        assertEquals(HomeActivity.class.getName(), className(nextStarted()));
        assertTrue(SpUtils.getInstance().isLogin());
        assertSame(account, api.accounts.boundAccount(1, openId));
        assertSame(account, api.accounts.accountOfToken(SpUtils.getInstance().get("access_token", "")));
    }

    @Test
    public void wrongCodeBindsNothing() throws Exception {
        String openId = UUID.randomUUID().toString();
        String phone = unusedPhone(api);

        ThirdBindPhoneActivity bind = bindScreen(openId, 2, "小满姑姑");
        bindPhone(bind, phone, false);
        // Waits for a toast other than the sent one, then checks that it is the wrong-code
        // message.
        idleUntil(() -> !"验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
        // After a wrong code there is no screen, no account for the phone and no binding for the
        // openid.
        assertNull(peekStarted());
        assertNull(api.accounts.account(phone));
        assertNull(api.accounts.boundAccount(2, openId));
    }
}
