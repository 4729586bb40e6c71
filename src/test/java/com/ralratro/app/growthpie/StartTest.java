/*
 * Checks what happens when the app starts. GuideActivity shows an agreement dialog, then a
 * three-page pager with a start button. WelcomeActivity routes to LoginActivity or HomeActivity
 * once a countdown ends. Tests drain Robolectric's main looper with idle and take started intents
 * one at a time with nextStarted. The splash tests move RxJava's computation scheduler onto a
 * TestScheduler they advance by hand, and its io scheduler onto trampoline. resetRx puts both back
 * after each test.
 */
package com.ralratro.app.growthpie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.growthpie.ui.home.activity.GuideActivity;
import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.home.activity.LoginActivity;
import com.ralratro.app.growthpie.ui.home.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

/** Jobs 01.01 (first launch: guide and agreement) and 01.02 (splash routing). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void resetRx() {
        // Without this, the test's scheduler handlers would stay in place for later tests.
        RxJavaPlugins.reset();
    }

    private static void idle() {
        // Runs every task due on the main looper, so work posted by clicks, dialogs and pager
        // changes has taken effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String nextStarted() {
        // getNextStartedActivity removes the intent it returns, so a second call gives the next
        // one; null means nothing was started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsGuideAndAgreementThenGoesOn() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        idle();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());

        // Refusing only shows a toast and leaves the dialog open.
        agreement.findViewById(R.id.tv_dialog_agreement_not_agree).performClick();
        idle();
        assertTrue(agreement.isShowing());
        assertEquals(guide.getString(R.string.tip_not_agree2), ShadowToast.getTextOfLatestToast());

        agreement.findViewById(R.id.tv_dialog_agreement_agree).performClick();
        idle();
        assertFalse(agreement.isShowing());

        ViewPager pages = guide.findViewById(R.id.vp_guide_container);
        View start = guide.findViewById(R.id.tv_guide_start);
        assertEquals(3, pages.getAdapter().getCount());
        // The start button stays hidden until the last page, index 2 of the 3.
        assertTrue(start.getVisibility() != View.VISIBLE);
        pages.setCurrentItem(2);
        idle();
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        idle();
        assertEquals(WelcomeActivity.class.getName(), nextStarted());
        assertTrue(guide.isFinishing());

        // the agreement is remembered: a second launch goes straight on
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The first launch's agreement is kept, so this launch forwards during setup without
        // waiting on the looper or showing a dialog.
        assertEquals(WelcomeActivity.class.getName(), nextStarted());
        assertTrue(again.isFinishing());
    }

    /**
     * Io work runs inline on trampoline, so only the test clock decides when the countdown ends.
     * After 2 seconds nothing has started; after the third second the splash finishes. Returns the
     * class name of the screen it started.
     */
    private String splashRoute() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle();
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        idle();
        // At 2 of the 3 seconds, the countdown has not yet opened anything.
        assertNull(nextStarted());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        assertTrue(welcome.isFinishing());
        return nextStarted();
    }

    @Test
    public void splashGoesToLoginWhenLoggedOut() {
        assertEquals(LoginActivity.class.getName(), splashRoute());
    }

    @Test
    public void splashGoesHomeWhenLoggedIn() {
        // The stored login flag is what turns the route from LoginActivity to HomeActivity.
        SpUtils.getInstance().putLoginStatus(true);
        String route = splashRoute();
        assertEquals(HomeActivity.class.getName(), route);
    }

    @Test
    public void splashLeftBeforeItsCountdownEndsOpensNothing() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        idle();
        // Back is pressed and the screen destroyed 1 second into the countdown. The clock then
        // passes the 3-second mark, and the test asserts that no start follows.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        welcome.get().onBackPressed();
        welcome.pause().stop().destroy();
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        idle();
        assertNull(nextStarted());
    }
}
