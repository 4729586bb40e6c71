/*
 * Base class for the consultation tests. Before each test it starts the ApiServer, logs in a
 * family and adds a baby, whose id is stored in Constants.STUID. Screens opened through open() are
 * recorded so that the @After step can pause, stop and destroy each of them. The remaining helpers
 * wrap LoginSteps' idling to wait for list rows, a started activity or a dialog, and to read or
 * tap views.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static com.ralratro.app.growthpie.LoginSteps.peekStarted;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Steps the consultation tests share: a logged-in family with a baby, screens started and destroyed. */
abstract class ConsultSteps {
    /**
     * The server, the account and the baby are made again before each test and are read directly
     * by subclasses in the package.
     */
    ApiServer api;
    AccountApi.Account account;
    AccountApi.Baby baby;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void logInWithBaby() throws Exception {
        // The server starts first because logInWithFamily and addBaby both go through it.
        api = ApiServer.start();
        account = LoginSteps.logInWithFamily(api);
        baby = api.accounts.addBaby(account, "小满", 1, "2021-03-01");
        // Set only after the baby exists, so any screen opened later reads this baby's id.
        Constants.STUID = baby.id;
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // Takes each recorded screen down through pause, stop and destroy, so none stays alive
            // into the next test.
            screen.pause().stop().destroy();
        }
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and visible. idle() then lets the main looper run
        // what those steps posted before the activity is returned.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        idle();
        return screen.get();
    }

    <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** the screen the last started intent names, started */
    @SuppressWarnings("unchecked")
    <T extends Activity> T follow(Class<T> type) {
        // Takes the next intent the app started and fails unless it names this class, then opens
        // it the same way open() does.
        Intent intent = nextStarted();
        assertEquals(type.getName(), className(intent));
        return open(type, intent);
    }

    static RecyclerView listOf(Activity screen, int id, int rows) throws InterruptedException {
        RecyclerView list = screen.findViewById(id);
        // Waits for an adapter with exactly the expected row count. The assert after it reports
        // the count if the wait ends without that.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        assertEquals(rows, list.getAdapter().getItemCount());
        // Measures and lays out the list at 1080 by 4000 pixels, so RecyclerView binds view
        // holders for its rows without a real window.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    static void waitForStart() throws InterruptedException {
        idleUntil(() -> peekStarted() != null);
    }

    static Dialog waitForDialog(int viewId) throws InterruptedException {
        // Waits until the newest dialog is showing and holds the given view, so an earlier or
        // different dialog doesn't match.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }
}
