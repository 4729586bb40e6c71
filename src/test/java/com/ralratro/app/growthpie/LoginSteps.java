package com.ralratro.app.growthpie;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.ralratro.app.common.widget.ClearEditText;
import com.ralratro.app.growthpie.ui.home.activity.LoginActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** Steps the login-area tests share: a fresh phone, polling the main looper, the login screen. */
final class LoginSteps {
    private LoginSteps() {}

    static String unusedPhone(ApiServer api) {
        Random random = new Random();
        String phone;
        do {
            phone = "139" + String.format("%08d", random.nextInt(100_000_000));
        } while (api.accounts.account(phone) != null);
        return phone;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper while the request runs on its io thread, until done; fails after 30 s.
     * Its clock moves on with the wait, so that frames (layout, animations) run as on a phone.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("still not done after 30 s");
        }
    }

    /** an intent for the app's screen of this class */
    static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    static Intent peekStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** the next started activity's intent, taken off the list */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** a six-digit code other than the one sent */
    static String wrongCode(String sent) {
        return String.format("%06d", (Integer.parseInt(sent) + 1) % 1_000_000);
    }

    /** the login screen on its password tab */
    static LoginActivity passwordTab() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RadioGroup tabs = login.findViewById(R.id.rg_login_status_menu);
        tabs.getChildAt(1).performClick();
        return login;
    }

    /** phone, password or code, agreement ticked, login clicked */
    static void logIn(LoginActivity login, String phone, String passwordOrCode) {
        ((ClearEditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pwd_code)).setText(passwordOrCode);
        login.findViewById(R.id.ll_login_agreement).performClick();
        assertTrue(login.findViewById(R.id.tv_login).isEnabled());
        login.findViewById(R.id.tv_login).performClick();
    }

    /** a new account with a family, logged in on the password tab; its route home is taken off the started list */
    static AccountApi.Account logInWithFamily(ApiServer api) throws InterruptedException {
        String phone = unusedPhone(api);
        AccountApi.Account account = api.accounts.createAccount(phone, "secret123");
        api.accounts.setRole(account, 2, "小满的家");
        LoginActivity login = passwordTab();
        logIn(login, phone, "secret123");
        idleUntil(login::isFinishing);
        nextStarted();
        return account;
    }
}
