package com.ralratro.app.growthpie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Steps the school-area tests share: a baby in school as the current baby, screens, bridge calls. */
final class SchoolSteps {
    private SchoolSteps() {}

    /**
     * a baby of the account's family in the school (type 1 nursery), made the current baby as the home tab
     * makes the first baby current (HomeFragment.getUserList: Constants and the SP keys)
     */
    static AccountApi.Baby babyInSchool(ApiServer api, AccountApi.Account account) {
        AccountApi.Baby baby = api.accounts.addBaby(account, "小满", 1, "2021-03-01");
        api.school.enrolInSchool(baby, 1);
        Constants.STUID = baby.id;
        Constants.SCHOOLTYPE = baby.schoolType;
        Constants.SCHOOLID = baby.schoolId;
        SpUtils.getInstance().put("selectedStuId", baby.id);
        SpUtils.getInstance().put("selectedSchoolType", baby.schoolType);
        SpUtils.getInstance().put("SELECTECHILDNAME", baby.name);
        return baby;
    }

    /** the clock of RxJava's computation scheduler, which the 500 ms click throttle of ViewUtils runs on */
    static final io.reactivex.schedulers.TestScheduler CLICK_CLOCK = new io.reactivex.schedulers.TestScheduler();

    /** click throttles on CLICK_CLOCK (for @Before; reset by RxJavaPlugins.reset in @After) */
    static void throttlesOnTestClock() {
        io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(scheduler -> CLICK_CLOCK);
    }

    /** a click a second after the last one, so the throttle lets it through */
    static void tap(View view) {
        CLICK_CLOCK.advanceTimeBy(1, java.util.concurrent.TimeUnit.SECONDS);
        LoginSteps.idle();
        view.performClick();
    }

    /** calls a @JavascriptInterface method of the web view's bridge "Android", as the page would */
    static void js(View view, String method, Object... args) throws Exception {
        WebView webView = (WebView) (view instanceof WebView ? view : ((ViewGroup) view).getChildAt(0));
        Object bridge = shadowOf(webView).getJavascriptInterface("Android");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    /** the texts of a view tree, joined by "|" */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** the first visible TextView whose text contains this, or null */
    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** the view with this id in the nearest enclosing group of the text (its list row) */
    static View inRow(View root, String text, int id) {
        View at = find(root, text);
        while (at != null && at.findViewById(id) == null) {
            at = (View) at.getParent();
        }
        if (at == null) {
            throw new AssertionError("no row with " + text);
        }
        return at.findViewById(id);
    }

    /** the list row (child of a RecyclerView) that shows the text */
    static View row(View root, String text) {
        View at = find(root, text);
        while (at != null && !(at.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            at = (View) at.getParent();
        }
        if (at == null) {
            throw new AssertionError("no row with " + text);
        }
        return at;
    }

    static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** builds activities and destroys them at the end (EventBus) */
    static final class Screens {
        private final List<ActivityController<?>> built = new ArrayList<>();

        <T extends Activity> T open(Class<T> type, Intent intent) {
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            built.add(controller);
            return controller.get();
        }

        void closeAll() {
            io.reactivex.plugins.RxJavaPlugins.reset();
            for (int i = built.size() - 1; i >= 0; i--) {
                built.get(i).pause().stop().destroy();
            }
        }
    }
}
