/*
 * Checks avatar upload through the baby edit form. Before each test a server starts, a family logs
 * in, one baby is added and camera and storage permissions are granted. editWithNewAvatar opens My
 * babies, taps the only baby's edit, takes the first choice of the header's dialog and returns a
 * freshly written 80×60 PNG as the picker's result. One test saves and follows the new image to
 * the server's upload record, the baby's avatar id and the URL in the sticky ModifyBabyEvent; the
 * other ends the sessions first and checks that the save fails and nothing changes.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.growthpie.event.ModifyBabyEvent;
import com.ralratro.app.growthpie.ui.home.activity.ModifyBabyActivity;
import com.ralratro.app.growthpie.ui.home.activity.MyBabyActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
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
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

/** Job 14.07: a photo form's image goes through UploadImgUtils to api/upload/images; its id and URL come back. */
@RunWith(RobolectricTestRunner.class)
public class UploadImageTest {

    private ApiServer api;
    private AccountApi.Account account;
    private AccountApi.Baby baby;
    /**
     * Set by editWithNewAvatar and destroyed in close, so each test has to call that helper before
     * it ends.
     */
    private ActivityController<MyBabyActivity> myBabies;

    @Before
    public void logInWithABaby() throws Exception {
        api = ApiServer.start();
        account = LoginSteps.logInWithFamily(api);
        // The only baby, so the list has exactly one row to edit.
        baby = api.accounts.addBaby(account, "大宝", 2, "2022-03-04");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void close() {
        myBabies.destroy();
        // The default EventBus lives across tests; the sticky event is removed so the next test
        // cannot read this one's URL.
        EventBus.getDefault().removeStickyEvent(ModifyBabyEvent.class);
    }

    /** My babies → edit → a new avatar picked from the album (a PNG the test made) */
    private ModifyBabyActivity editWithNewAvatar() throws Exception {
        myBabies = Robolectric.buildActivity(MyBabyActivity.class).setup();
        RecyclerView list = myBabies.get().findViewById(R.id.rv_my_baby_container);
        // Waits for the single row, then idles once more so that the row's click handler is in
        // place.
        idleUntil(() -> list.getChildCount() == 1);
        idle();
        list.getChildAt(0).findViewById(R.id.ll_adapter_my_baby_edit).performClick();
        ModifyBabyActivity screen = Robolectric.buildActivity(ModifyBabyActivity.class, nextStarted()).setup().get();
        // A loading dialog covers the form while the baby's details load; the header is tapped
        // only after it closes.
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        screen.findViewById(R.id.iv_modify_baby_header).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_double_choices_item_first).performClick();
        File png = new File(screen.getCacheDir(), "new_avatar.png");
        // A real PNG is written with ImageIO so the app's decoding and compression have a valid
        // image to work on.
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", png);
        // Returns the picker's result to the form: the picker intent, RESULT_OK and the PNG's file
        // URI.
        shadowOf(screen).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
        return screen;
    }

    // 14.07
    @Test
    public void imageIsStoredAndItsIdAndUrlComeBack() throws Exception {
        // Kept so the test can show that saving replaced the avatar id.
        int oldAvatar = baby.avatorId;
        ModifyBabyActivity screen = editWithNewAvatar();
        screen.findViewById(R.id.tv_modify_baby_save).performClick();
        idleUntil(screen::isFinishing);

        // the server keeps the (compressed) image as the account's upload of type 1, and the record got its id
        assertNotEquals(oldAvatar, baby.avatorId);
        ApiServer.Upload upload = api.upload(baby.avatorId);
        assertEquals(account.id, upload.ownerId);
        // Type 1 marks the upload as an image; the name ends in ".jpg" because the app compresses
        // the PNG before sending it.
        assertEquals(1, upload.type);
        assertTrue(upload.name.endsWith(".jpg"));
        // the URL that came back is the one the form hands on, and it serves the stored image
        String url = EventBus.getDefault().getStickyEvent(ModifyBabyEvent.class).getUserInfoBean().getAvator();
        assertEquals(api.uploadUrl(upload), url);
        // Fetching the URL returns the same bytes the server stored.
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(upload.bytes, served.readAllBytes());
        }
    }

    @Test
    public void uploadAfterTheSessionEndedFailsAndTheRecordKeepsItsImage() throws Exception {
        int oldAvatar = baby.avatorId;
        ModifyBabyActivity screen = editWithNewAvatar();
        // Ending the account's sessions makes its token invalid, so the save's upload is rejected.
        api.accounts.endSessions(account);
        // Cleared so the wait below sees only the toast that this save produces.
        ShadowToast.reset();
        screen.findViewById(R.id.tv_modify_baby_save).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(screen.getString(R.string.upload_img_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(oldAvatar, baby.avatorId);
        // No upload record exists under the id after the old one.
        assertNull(api.upload(oldAvatar + 1));
    }
}
