package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.activity.BabyRecordActivity;
import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Steps of the health-record tests: a family with a baby, the home screen's record entry, pictures. */
final class HealthSteps {
    final ApiServer api = ApiServer.start();
    final AccountApi.Account account;
    final AccountApi.Baby baby;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** a new account with a family and a baby born the given number of months ago, logged in */
    HealthSteps(int monthsOld) throws Exception {
        account = LoginSteps.logInWithFamily(api);
        baby = api.accounts.addBaby(account, "小满", 1, LocalDate.now().minusMonths(monthsOld).toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** the screens leave EventBus */
    void close() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), className(intent));
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        idle();
        return screen.get();
    }

    /**
     * home, its centre button, then the record entry at this position. The current baby is the one
     * chosen earlier in My babies (stored as selectedStuId), which the home tab reads at its start.
     */
    Intent fromBabyRecord(int position) throws Exception {
        SpUtils.getInstance().put("selectedStuId", baby.id);
        HomeActivity home = start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        idleUntil(() -> Constants.STUID == baby.id);
        assertEquals(baby.id, Constants.STUID);
        home.findViewById(R.id.iv_home_baby_record).performClick();
        BabyRecordActivity records = start(BabyRecordActivity.class, nextStarted());
        RecyclerView entries = records.findViewById(R.id.rv_baby_record_container);
        entries.getChildAt(position).performClick();
        return nextStarted();
    }

    /** taps the add-picture cell of the list and answers the system picker with a PNG the test made */
    static void pickPicture(Activity screen, RecyclerView images, String name) throws Exception {
        idle();
        cell(images, R.id.fl_adapter_voucher_add).performClick();
        Intent picker = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File png = new File(screen.getCacheDir(), name);
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        int before = images.getAdapter().getItemCount();
        idleUntil(() -> images.getAdapter().getItemCount() > before);
    }

    /** the view with this id in the list's cells */
    static View cell(RecyclerView list, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no cell with " + list.getResources().getResourceEntryName(id));
    }

    /** the date picker the screen's time row opens, confirmed as it stands */
    static void confirmDate(View timeRow) throws InterruptedException {
        timeRow.performClick();
        idleUntil(() -> dialogView(R.id.tv_select_date_confirm) != null);
        dialogView(R.id.tv_select_date_confirm).performClick();
        idle();
    }

    /** the view in the latest dialog showing that holds it (the home, still open below, may show its pop-ups late) */
    static View dialogView(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i).findViewById(id);
            }
        }
        return null;
    }
}
