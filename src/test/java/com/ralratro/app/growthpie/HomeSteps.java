package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.home.fragment.HomeFragment;
import com.ralratro.app.server.AccountApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Steps the home-tab tests share: the Rx clock, the home screen after login, its dialogs and the pet page's bridge. */
final class HomeSteps {
    private HomeSteps() {}

    /** RxJava's computation scheduler (countdowns, click throttling), moved by the tests */
    static TestScheduler clock;
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    static void useTestClock() {
        clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    /** destroys the screens the test built (EventBus, JMessage) and gives RxJava its schedulers back */
    static void closeAll() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
        RxJavaPlugins.reset();
    }

    static <T extends android.app.Activity> T track(ActivityController<T> screen) {
        screens.add(screen);
        return screen.get();
    }

    /** hands the running screen a new intent, as Android does for a singleTop/notification start */
    @SuppressWarnings("unchecked")
    static void newIntent(HomeActivity home, Intent intent) {
        for (ActivityController<?> screen : screens) {
            if (screen.get() == home) {
                ((ActivityController<HomeActivity>) screen).newIntent(intent);
            }
        }
        idle();
    }

    /** the user leaves the screen and comes back: onResume asks again for energy and the props on the pet */
    static void pauseAndResume(HomeActivity home) {
        for (ActivityController<?> screen : screens) {
            if (screen.get() == home) {
                screen.pause().resume();
            }
        }
        idle();
    }

    /** moves the Rx clock, then runs what it released on the main looper */
    static void advance(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        idle();
    }

    /** a click as the user makes it: past the 500 ms click throttle of ViewUtils */
    static void click(View view) {
        advance(1);
        view.performClick();
        idle();
    }

    /** HomeActivity as the login opens it, once the pet page shows the account's data */
    static HomeActivity openHome(AccountApi.Account account) throws InterruptedException {
        HomeActivity home = track(Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup());
        idleUntil(() -> account.name.equals(text(home, R.id.tv_home_name)));
        idle();
        return home;
    }

    static HomeFragment homeTab(HomeActivity home) {
        ViewPager pager = home.findViewById(R.id.vp_home);
        return (HomeFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
    }

    static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** the latest showing dialog of this class, or null */
    static <T extends Dialog> T showing(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    static <T extends Dialog> T awaitDialog(Class<T> type) throws InterruptedException {
        idleUntil(() -> showing(type) != null);
        return showing(type);
    }

    /** the next started activity of this class, skipping others started before it; null when none */
    static Intent started(Class<?> type) {
        Intent intent;
        while ((intent = LoginSteps.nextStarted()) != null) {
            if (type == Intent.class && intent.getComponent() == null || intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** calls a method of the pet page's JS bridge "Android", as home.html does */
    static void bridge(HomeFragment tab, String method, Object... args) throws Exception {
        bridge(tab.getView().findViewById(R.id.wv_home), method, args);
    }

    /** calls a method of the JS bridge "Android" of this X5 web view, as its page does */
    static void bridge(View x5, String method, Object... args) throws Exception {
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) x5).getChildAt(0);
        Object js = shadowOf(web).getJavascriptInterface("Android");
        for (Method m : js.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(js, args);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** the last URL or script the pet page was given */
    static String lastLoaded(HomeFragment tab) {
        android.webkit.WebView web = (android.webkit.WebView)
                ((android.view.ViewGroup) tab.getView().findViewById(R.id.wv_home)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }
}
