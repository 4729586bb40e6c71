/*
 * Robolectric tests of ModifyBabyActivity against a fresh in-process ApiServer, for adding a baby
 * and for editing one. Setup logs in an account that has a family and grants the permissions. The
 * open helper builds the screen and waits out its loading dialog; pickAvatar and fillIn then fill
 * the form through the same dialogs a user taps, and must run in that order after open. Each test
 * taps save and then checks what the server stored: the baby record, its uploaded avatar, or
 * nothing at all when the save is refused.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static com.ralratro.app.growthpie.LoginSteps.peekStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.growthpie.event.ModifyBabyEvent;
import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.home.activity.ModifyBabyActivity;
import com.ralratro.app.growthpie.ui.home.activity.MyBabyActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Job 01.09: add a baby with an avatar (the onboarding step after the role), or edit one from My babies. */
@RunWith(RobolectricTestRunner.class)
public class ModifyBabyTest {

    /**
     * Started anew before each test; the tests check results on the server side through
     * api.accounts and api.upload, not through the screen.
     */
    private ApiServer api;
    /**
     * New babies are saved under this account's family, and the uploaded avatar is expected to be
     * owned by its id.
     */
    private AccountApi.Account account;

    /** an account with a family logs in; the avatar picker needs the camera and storage permissions */
    @Before
    public void logInWithFamily() throws Exception {
        api = ApiServer.start();
        account = LoginSteps.logInWithFamily(api);
        // Granted on the application shadow before any screen is built, so the permission check
        // behind the avatar tap already passes when pickAvatar runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** the screen for the intent, once its city list has loaded */
    private static ModifyBabyActivity open(Intent intent) throws Exception {
        ModifyBabyActivity screen = Robolectric.buildActivity(ModifyBabyActivity.class, intent).setup().get();
        // Right after setup the latest dialog is taken to be the loading one; keeping it in a
        // local means the wait checks that same dialog even if another is shown later.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Returns only once the loading dialog is hidden, so callers can use the pickers and the
        // form straight away.
        idleUntil(() -> !loading.isShowing());
        return screen;
    }

    /** as role selection opens it: type 1, a new baby */
    private static ModifyBabyActivity openNewBaby() throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), ModifyBabyActivity.class).putExtra("type", 1));
    }

    /** taps the avatar, picks "from album" and answers the system picker with a PNG in the cache dir */
    private static void pickAvatar(ModifyBabyActivity screen) throws Exception {
        screen.findViewById(R.id.iv_modify_baby_header).performClick();
        idle();
        // After the idle, the latest dialog is the two-choice sheet opened by the avatar tap.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_double_choices_item_first).performClick();
        // nextStarted takes the intent the choice started; the test requires it to be the system
        // content picker.
        Intent picker = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File png = new File(screen.getCacheDir(), "baby.png");
        // A real 64x64 PNG is written so the screen receives decodable image bytes; the save test
        // later checks that the upload is not empty.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", png);
        // The result goes back to the screen as if the picker had returned this file's URI.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** nickname, boy, height, weight, the birthday and city the pickers offer first */
    private static void fillIn(ModifyBabyActivity screen, String height) {
        ((EditText) screen.findViewById(R.id.et_modify_baby_nickname)).setText("小满");
        // The prince icon is the boy choice; the save test expects sex 1.
        screen.findViewById(R.id.iv_modify_baby_prince).performClick();
        ((EditText) screen.findViewById(R.id.et_modify_baby_height)).setText(height);
        ((EditText) screen.findViewById(R.id.et_modify_baby_weight)).setText("10.5");
        screen.findViewById(R.id.tv_modify_baby_birthday).performClick();
        idle();
        // Confirming without scrolling keeps the date picker's first offer, which the save test
        // expects to be January 1st ten years before the current year.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_date_confirm).performClick();
        screen.findViewById(R.id.tv_modify_baby_city).performClick();
        idle();
        // The city dialog's confirm button is found by its text rather than by id; get(0) takes
        // the first view that matches.
        ArrayList<View> confirm = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(confirm, screen.getString(R.string.confirm), View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        // The first province, city and district the picker offers.
        assertEquals("广东省广州市越秀区", ((TextView) screen.findViewById(R.id.tv_modify_baby_city)).getText().toString());
    }

    @Test
    public void newBabyWithAvatarIsSavedAndGoesHome() throws Exception {
        ModifyBabyActivity screen = openNewBaby();
        pickAvatar(screen);
        fillIn(screen, "80");
        screen.findViewById(R.id.tv_modify_baby_save).performClick();
        // Saving finishes the screen once the request has gone through, so the test waits for
        // isFinishing instead of a fixed time.
        idleUntil(screen::isFinishing);

        // The new-baby flow hands on to HomeActivity.
        assertEquals(HomeActivity.class.getName(), className(nextStarted()));
        List<AccountApi.Baby> babies = api.accounts.babies(account.family);
        assertEquals(1, babies.size());
        AccountApi.Baby baby = babies.get(0);
        assertEquals("小满", baby.name);
        assertEquals(1, baby.sex);
        assertEquals(LocalDate.now().minusYears(10).withDayOfYear(1).toString(), baby.birthday);
        assertEquals("80", baby.height);
        assertEquals("10.5", baby.weight);
        assertEquals(1, baby.province); // 广东省广州市越秀区: ids 1, 2, 3 in res/xml/city.xml
        assertEquals(2, baby.city);
        assertEquals(3, baby.county);
        // The baby's avatorId links it to the stored upload, which must belong to the logged-in
        // account.
        ApiServer.Upload avatar = api.upload(baby.avatorId);
        assertEquals(account.id, avatar.ownerId);
        assertTrue(avatar.bytes.length > 0);
    }

    @Test
    public void zeroHeightShowsTheServersMessage() throws Exception {
        ModifyBabyActivity screen = openNewBaby();
        pickAvatar(screen);
        fillIn(screen, "0");
        // Clearing old toasts keeps an earlier toast from ending the wait below too soon.
        ShadowToast.reset();
        screen.findViewById(R.id.tv_modify_baby_save).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        // A height of 0 gets past the form and is rejected by the server, whose message the toast
        // shows.
        assertEquals("身高格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // A refused save neither starts another screen nor stores a baby.
        assertNull(peekStarted());
        assertTrue(api.accounts.babies(account.family).isEmpty());
    }

    @Test
    public void editingABabyFromMyBabiesKeepsItsAvatar() throws Exception {
        // The returned record is the server's own object: the assertions after the edit read its
        // fields directly.
        AccountApi.Baby baby = api.accounts.addBaby(account, "大宝", 2, "2022-03-04");
        int avatorId = baby.avatorId;
        ActivityController<MyBabyActivity> myBabies = Robolectric.buildActivity(MyBabyActivity.class).setup();
        RecyclerView list = myBabies.get().findViewById(R.id.rv_my_baby_container);
        // The wait ends once the one row is bound; the extra idle then runs any tasks still queued
        // before the row is clicked.
        idleUntil(() -> list.getChildCount() == 1);
        idle();
        list.getChildAt(0).findViewById(R.id.ll_adapter_my_baby_edit).performClick();

        // The edit row starts ModifyBabyActivity with the intent taken here, and open waits for
        // that screen's loading dialog.
        ModifyBabyActivity screen = open(nextStarted());
        EditText nickname = screen.findViewById(R.id.et_modify_baby_nickname);
        assertEquals("大宝", nickname.getText().toString());
        assertEquals("2022-03-04", ((TextView) screen.findViewById(R.id.tv_modify_baby_birthday)).getText().toString());
        nickname.setText("小宝");
        screen.findViewById(R.id.tv_modify_baby_save).performClick();
        idleUntil(screen::isFinishing);

        assertEquals("小宝", baby.name);
        // The avatar id stays the same even though no new picture was picked.
        assertEquals(avatorId, baby.avatorId);
        assertEquals(2, baby.sex);
        assertEquals("2022-03-04", baby.birthday);
        assertEquals(2, baby.city);
        assertEquals(1, api.accounts.babies(account.family).size());
        // My babies reloads its list on the ModifyBabyEvent the edit posts
        idleUntil(() -> "小宝".equals(rowName(list)));
        assertEquals("小宝", rowName(list));
        // The event is sticky, so it is removed here to keep it from reaching screens in later
        // tests; destroying My babies also lets it leave EventBus.
        EventBus.getDefault().removeStickyEvent(ModifyBabyEvent.class);
        myBabies.destroy();
    }

    private static String rowName(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_adapter_my_baby_name)).getText().toString();
    }
}
