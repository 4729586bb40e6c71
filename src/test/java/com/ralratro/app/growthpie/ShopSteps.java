package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Steps the shop tests share: the log-in and the clock, screens opened and closed, rows of a list, texts, the dialog on screen. */
final class ShopSteps {
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /** the clock of click throttles and countdowns (RxJava's computation scheduler) */
    final TestScheduler clock = new TestScheduler();

    /** logs in an account with a family, the clock in place (for @Before) */
    AccountApi.Account logIn(ApiServer api) throws InterruptedException {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        return LoginSteps.logInWithFamily(api);
    }

    void tick() {
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
    }

    /** moves the clock on while polling: timers subscribed on an io thread may start after a first move */
    void tickUntil(BooleanSupplier done) throws InterruptedException {
        idleUntil(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return done.getAsBoolean();
        });
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** destroys the screens opened and gives RxJava its schedulers back (for @After) */
    void closeAll() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        RxJavaPlugins.reset();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** waits until the list shows this many rows, and gives it back */
    static RecyclerView rows(View list, int count) throws InterruptedException {
        RecyclerView rv = (RecyclerView) list;
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count && rv.getChildCount() == count);
        return rv;
    }

    /** the texts of one view id in every row of a list */
    static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    /** the dialog on screen that holds this view */
    static Dialog showing(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }
}
