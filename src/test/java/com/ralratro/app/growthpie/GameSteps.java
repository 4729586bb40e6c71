package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.HomeSteps.track;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.growthpie.widget.luckypan.LuckyPanView;
import com.ralratro.app.server.ApiServer;

import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Steps the game tests share: screens the app started, the wheel, list rows, a second phone. */
final class GameSteps {
    private GameSteps() {}

    /** builds the screen the app just started (skipping others started before it) */
    static <T extends Activity> T opened(Class<T> type) {
        Intent intent = HomeSteps.started(type);
        assertNotNull(type.getSimpleName() + " was not started", intent);
        return track(Robolectric.buildActivity(type, intent).setup());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** the list's row at this position, once the list has that many rows */
    static View row(RecyclerView list, int position) throws InterruptedException {
        // laid out with the adapter's last change: a row's buttons read their adapter position when tapped
        idleUntil(() -> list.getChildCount() > position && !list.hasPendingAdapterUpdates());
        return list.getChildAt(position);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = LuckyPanView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** a tap on the wheel's pointer: LuckyPanView's start listener (its touch area is drawn by its render thread) */
    static void tapStart(LuckyPanView wheel) throws Exception {
        ((LuckyPanView.OnStartClickListener) field(wheel, "onStartClickListener")).onClick();
        LoginSteps.idle();
    }

    /**
     * The wheel stops: the render thread of the SurfaceView (which gets no surface under Robolectric) would
     * post this to the main thread when the spin has slowed down to 0.
     */
    static void wheelStops(LuckyPanView wheel) throws Exception {
        ((LuckyPanView.OnRotateEndListener) field(wheel, "onRotateEndListener")).onEnd();
        LoginSteps.idle();
    }

    /** the same account's request from another phone (its copy of the token): the reply's msg */
    static String postAsOtherPhone(String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(ApiServer.start().url() + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.setRequestProperty("Authorization", "Bearer " + SpUtils.getInstance().get("access_token", ""));
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return com.google.gson.JsonParser.parseString(body).getAsJsonObject().get("msg").getAsString();
    }
}
