package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.server.AccountApi;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Steps the milestone and evaluation tests share: a chosen baby, screens started from intents and destroyed afterwards. */
final class EvaluationSteps {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** a baby of the family, made the current one as MyBabyActivity does when it is chosen */
    static AccountApi.Baby currentBaby(com.ralratro.app.server.ApiServer api, AccountApi.Account account, String name, int months) {
        AccountApi.Baby baby = api.accounts.addBaby(account, name, 2, LocalDate.now().minusMonths(months).minusDays(3).toString());
        Constants.STUID = baby.id;
        Constants.SCHOOLTYPE = baby.schoolType;
        SpUtils.getInstance().put("selectedStuId", baby.id);
        SpUtils.getInstance().put("selectedChildIndex", 0);
        SpUtils.getInstance().put("SELECTECHILDNAME", name);
        return baby;
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** the next started activity, checked to be of this class, then started */
    <T extends Activity> T follow(Class<T> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), className(intent));
        return start(type, intent);
    }

    void destroyAll() {
        RxJavaPlugins.reset();
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
        screens.clear();
    }

    /** the clock of the views' click throttle (500 ms), put in place of RxJava's computation clock */
    private static final TestScheduler clicks = new TestScheduler();

    static void useClickClock() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clicks);
    }

    /** a tap that the throttle lets through: its clock is moved on first */
    static void tap(android.view.View view) {
        clicks.advanceTimeBy(1, TimeUnit.SECONDS);
        view.performClick();
    }

    /** calls the page's JS bridge method (name "Android") on the platform WebView inside an X5 WebView */
    static void callBridge(android.view.ViewGroup x5, String method) throws Exception {
        android.webkit.WebView web = null;
        for (int i = 0; i < x5.getChildCount(); i++) {
            if (x5.getChildAt(i) instanceof android.webkit.WebView) {
                web = (android.webkit.WebView) x5.getChildAt(i);
            }
        }
        Object bridge = org.robolectric.Shadows.shadowOf(web).getJavascriptInterface("Android");
        java.lang.reflect.Method call = bridge.getClass().getMethod(method);
        call.setAccessible(true);
        call.invoke(bridge);
        LoginSteps.idle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
