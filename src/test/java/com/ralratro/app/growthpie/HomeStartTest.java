/*
 * Drives a real password login against a freshly started ApiServer, then builds HomeActivity from
 * the intent that LoginActivity started when it finished. It checks that the pager opens on page 0
 * and that this page is a resumed HomeFragment. After the first screen is torn down, the same
 * intent gets the extra from=1 and a second HomeActivity is built and checked the same way. The
 * LoginSteps helpers share Robolectric's main looper and started-activity list, so the started
 * intent is only taken once the login has finished.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.logIn;
import static com.ralratro.app.growthpie.LoginSteps.passwordTab;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static com.ralratro.app.growthpie.LoginSteps.unusedPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.lifecycle.Lifecycle;

import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.home.activity.LoginActivity;
import com.ralratro.app.growthpie.ui.home.fragment.HomeFragment;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Start of job 02.01: a real login hands on to HomeActivity, whose home tab comes up. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    @Test
    public void loginOpensHomeWithItsHomeTab() throws Exception {
        ApiServer api = ApiServer.start();
        String phone = unusedPhone(api);
        AccountApi.Account account = api.accounts.createAccount(phone, "secret123");
        // Giving the account a family matters here: LoginTest shows that an account without one is
        // routed to RoleSelectorActivity, not HomeActivity.
        api.accounts.setRole(account, 2, "小满的家");
        LoginActivity login = passwordTab();
        logIn(login, phone, "secret123");
        // Finishing marks the end of the request made off the main thread; taking the next started
        // intent before that would find nothing.
        idleUntil(login::isFinishing);
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), className(home));

        // setup() runs the lifecycle up to resumed, and idle() then runs whatever the screen
        // posted on the main looper.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, home).setup();
        idle();
        ViewPager tabs = screen.get().findViewById(R.id.vp_home);
        assertEquals(0, tabs.getCurrentItem());
        // The resumed check below passes only if getItem(0) hands back the instance the pager
        // attached, not a fresh fragment.
        Fragment tab = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(0);
        assertTrue(tab instanceof HomeFragment);
        assertTrue(tab.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED));
        // The first screen is destroyed before a second is built from the same Intent object.
        screen.pause().stop().destroy();

        // the splash screen of a logged-in user opens it with from=1: IM login with the stored account
        home.putExtra("from", 1);
        screen = Robolectric.buildActivity(HomeActivity.class, home).setup();
        idle();
        tabs = screen.get().findViewById(R.id.vp_home);
        assertTrue(((FragmentPagerAdapter) tabs.getAdapter()).getItem(0).isResumed());
        screen.pause().stop().destroy();
    }
}
