package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.HomeSteps.awaitDialog;
import static com.ralratro.app.growthpie.HomeSteps.click;
import static com.ralratro.app.growthpie.HomeSteps.started;
import static com.ralratro.app.growthpie.HomeSteps.track;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.growthpie.dialog.BridalGiftBagDialog;
import com.ralratro.app.growthpie.dialog.TaskDialog;
import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;

import org.robolectric.Robolectric;


/** Steps shared by the travel and practice tests. */
final class TravelSteps {
    private TravelSteps() {}

    /** home as the login opens it, its new-user gift closed */
    static HomeActivity home(com.ralratro.app.server.AccountApi.Account account) throws Exception {
        HomeActivity home = HomeSteps.openHome(account);
        click(awaitDialog(BridalGiftBagDialog.class).findViewById(R.id.iv_bridal_gift_close));
        return home;
    }

    /** taps a view of the screen and starts the activity of this class that it opened */
    static <T extends Activity> T open(View tap, Class<T> type) {
        click(tap);
        return start(type);
    }

    /** starts the next started activity of this class, with its intent */
    static <T extends Activity> T start(Class<T> type) {
        Intent intent = started(type);
        if (intent == null) {
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        return track(Robolectric.buildActivity(type, intent).setup());
    }

    /** calls a method of the JS bridge "Android" of the X5 web view with this id, as its page does */
    static void bridge(Activity screen, int webViewId, String method, Object... args) throws Exception {
        HomeSteps.bridge(screen.findViewById(webViewId), method, args);
    }

    /** the row with this title in a list, once it is shown */
    static View row(RecyclerView list, int titleId, String title) throws Exception {
        View[] found = new View[1];
        idleUntil(() -> (found[0] = shown(list, titleId, title)) != null);
        if (found[0] == null) {
            throw new AssertionError("no row " + title);
        }
        return found[0];
    }

    /** the list's row whose title is shown, or null */
    static View shown(RecyclerView list, int titleId, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(titleId);
            if (text != null && title.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** the travel task dialog's list on its page (0 mainline, 1 side, 2 loop), that page shown */
    static RecyclerView taskPage(TaskDialog dialog, int page) {
        ViewPager pages = dialog.findViewById(R.id.vp_dialog_home_task_container);
        pages.setCurrentItem(page);
        LoginSteps.idle();
        RecyclerView.Adapter<?> adapter = page == 0 ? dialog.zhuxianAdapter : page == 1 ? dialog.zhixianAdapter : dialog.xunhuanAdapter;
        for (int i = 0; i < pages.getChildCount(); i++) {
            RecyclerView list = pages.getChildAt(i).findViewById(R.id.rv_task);
            if (list.getAdapter() == adapter) {
                return list;
            }
        }
        throw new AssertionError("task page " + page + " not shown");
    }

    /** the task row's button text */
    static String button(View row) {
        return ((TextView) row.findViewById(R.id.tv_task_btn)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** the msg of a request made with the logged-in token, as the family's other phone would */
    static String post(String path, String form) throws Exception {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection)
                new java.net.URL(com.ralratro.app.server.ApiServer.start().url() + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.setRequestProperty("Authorization", "Bearer "
                + com.ralratro.app.common.utils.SpUtils.getInstance().get("access_token", ""));
        try (java.io.OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        String body = new String(http.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        return com.google.gson.JsonParser.parseString(body).getAsJsonObject().get("msg").getAsString();
    }

    /** taps a skill slot until the fragment list has come and the choice dialog shows */
    static com.ralratro.app.growthpie.dialog.ChooseSkillDialog chooseSkill(Activity skill) throws Exception {
        idleUntil(() -> {
            if (HomeSteps.showing(com.ralratro.app.growthpie.dialog.ChooseSkillDialog.class) == null) {
                click(skill.findViewById(R.id.iv_skill));
            }
            return HomeSteps.showing(com.ralratro.app.growthpie.dialog.ChooseSkillDialog.class) != null;
        });
        return HomeSteps.showing(com.ralratro.app.growthpie.dialog.ChooseSkillDialog.class);
    }

    /** moves the test clock a second at a time until the PK's countdown has brought one side's bar to 0 */
    static void fightOut(Activity pk) throws Exception {
        idleUntil(() -> {
            HomeSteps.advance(1);
            return Math.min(bar(pk, R.id.pro_my), bar(pk, R.id.pro_other)) == 0;
        });
    }

    static long bar(Activity pk, int id) {
        return ((com.ralratro.app.growthpie.widget.HomeLevelProgress) pk.findViewById(id)).getProgress();
    }
}
