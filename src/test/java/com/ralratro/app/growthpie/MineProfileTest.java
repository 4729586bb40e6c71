/*
 * Robolectric tests of the Mine tab and of the profile, password and settings screens, each
 * against a fresh in-process ApiServer. Before each test MineSteps logs in an account, and camera
 * and storage permissions are granted so picking a picture needs no prompt. Screens are built with
 * ActivityController and driven with performClick. Dialogs are reached through ShadowDialog and
 * started intents through nextStarted. Results are handed back between screens by hand with
 * receiveResult. Checks read the server's account and profile objects, which the app's requests
 * change. changePassword is static so MineRulesTest can reuse it.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static com.ralratro.app.growthpie.MineSteps.follow;
import static com.ralratro.app.growthpie.MineSteps.openMineTab;
import static com.ralratro.app.growthpie.MineSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import com.ralratro.app.common.widget.ClearEditText;

import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.home.activity.LoginActivity;
import com.ralratro.app.growthpie.ui.home.activity.MessageActivity;
import com.ralratro.app.growthpie.ui.home.activity.WebViewActivity;
import com.ralratro.app.growthpie.ui.mine.activity.AboutUsActivity;
import com.ralratro.app.growthpie.ui.cash.activity.AliBindActivity;
import com.ralratro.app.growthpie.ui.mine.activity.EditDataActivity;
import com.ralratro.app.growthpie.ui.mine.activity.ModifyNicknameActivity;
import com.ralratro.app.growthpie.ui.mine.activity.ModifyPwdActivity;
import com.ralratro.app.growthpie.ui.mine.activity.RealNameAuthActivity;
import com.ralratro.app.growthpie.ui.mine.activity.SettingActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;
import com.ralratro.app.server.MineApi;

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

import javax.imageio.ImageIO;

/** Jobs 10.01–10.04: the Mine tab's header, editing the profile, changing the password, settings. */
@RunWith(RobolectricTestRunner.class)
public class MineProfileTest {

    private ApiServer api;
    private AccountApi.Account account;

    @Before
    public void logIn() throws Exception {
        api = ApiServer.start();
        account = MineSteps.logIn(api);
        // Granted up front so the avatar picker in the profile test is not held up by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // 10.01
    @Test
    public void mineTabShowsTheAccountAndOpensItsEntries() throws Exception {
        // The profile is changed in place before the tab opens, so the tab's request returns these
        // region codes and level. The tab must then show the city and "Lv.2" asserted below.
        MineApi.Profile profile = api.mine.profile(account);
        profile.province = 1;
        profile.city = 6;
        profile.county = 7;
        profile.memberLevel = 2;
        ActivityController<HomeActivity> home = openMineTab();
        HomeActivity screen = home.get();

        assertEquals(account.name, text(screen, R.id.tv_mine_name));
        assertEquals("深圳市", text(screen, R.id.tv_mine_city));
        assertEquals("Lv.2", text(screen, R.id.tv_mine_member_level));
        // Opening the tab must stamp the profile's visit time with today's date.
        assertTrue(profile.visitTime.startsWith(LocalDate.now().toString()));

        // Parallel arrays: clicking entries[i] must start opened[i].
        Class<?>[] opened = {SettingActivity.class, EditDataActivity.class, MessageActivity.class};
        int[] entries = {R.id.iv_mine_setting, R.id.iv_mine_edit, R.id.fl_mine_message};
        for (int i = 0; i < entries.length; i++) {
            screen.findViewById(entries[i]).performClick();
            assertEquals(opened[i].getName(), nextStarted().getComponent().getClassName());
        }
        home.pause().stop().destroy();
    }

    // 10.02
    @Test
    public void profileEditsAreStoredAndShownAgain() throws Exception {
        ActivityController<HomeActivity> home = openMineTab();
        ActivityController<EditDataActivity> edit = follow(home.get(), R.id.iv_mine_edit, EditDataActivity.class);
        EditDataActivity screen = edit.get();
        // The phone field filling in marks that the profile request has returned.
        idleUntil(() -> text(screen, R.id.tv_edit_data_phone).equals(account.phone));
        assertEquals(account.name, text(screen, R.id.tv_edit_data_nickname));

        // avatar: picked from the album, uploaded, then set
        screen.findViewById(R.id.ll_edit_data_avatar).performClick();
        idle();
        // The avatar dialog's first choice starts a picker. Its result is faked below: a 48×48 PNG
        // written to the cache directory is returned as the data Uri.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_double_choices_item_first).performClick();
        Intent picker = nextStarted();
        File png = new File(screen.getCacheDir(), "me.png");
        ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The screen uploads the picked file and saves the upload's id, so a non-zero avatarId
        // means the save reached the server.
        idleUntil(() -> api.mine.profile(account).avatarId != 0);
        assertEquals(account.id, api.upload(api.mine.profile(account).avatarId).ownerId);

        // sex: the second choice, female (2)
        screen.findViewById(R.id.ll_edit_data_sex).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_double_choices_item_second).performClick();
        idleUntil(() -> api.mine.profile(account).sex == 2);

        // birthday and region: what the pickers offer first
        screen.findViewById(R.id.ll_edit_data_birthday).performClick();
        idle();
        // Confirmed without moving the picker; the birthday stored on the account must equal the
        // text the screen shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_date_confirm).performClick();
        idleUntil(() -> account.birthday != null);
        assertEquals(text(screen, R.id.tv_edit_data_birthday), account.birthday);
        screen.findViewById(R.id.ll_edit_data_city).performClick();
        idle();
        // The region dialog's confirm button is found by its text in the dialog's view tree.
        // Confirming the first offered region must store county 3.
        ArrayList<View> confirm = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(confirm, screen.getString(R.string.confirm), View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        idleUntil(() -> api.mine.profile(account).county == 3);

        // nickname on its own screen, handed back as the result
        ActivityController<ModifyNicknameActivity> nick = follow(screen, R.id.ll_edit_data_nickname, ModifyNicknameActivity.class);
        ((ClearEditText) nick.get().findViewById(R.id.et_modify_nickname)).setText("小满妈妈");
        nick.get().findViewById(R.id.tv_modify_nickname_confirm).performClick();
        idleUntil(nick.get()::isFinishing);
        assertEquals("小满妈妈", account.name);
        // The edit screen started the nickname screen for a result. That result is delivered by
        // hand here; only after it does the edit screen show the new name.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(nick.get()).getResultIntent());
        assertEquals("小满妈妈", text(screen, R.id.tv_edit_data_nickname));
        nick.pause().stop().destroy();

        // the Mine tab shows the changes (events), and the server gives them back
        assertEquals("小满妈妈", text(home.get(), R.id.tv_mine_name));
        assertEquals("广州市", text(home.get(), R.id.tv_mine_city));
        edit.pause().stop().destroy();
        // A new edit screen loads the profile from the server again, proving the sex and region
        // were stored and not only shown.
        ActivityController<EditDataActivity> again = Robolectric.buildActivity(EditDataActivity.class).setup();
        idleUntil(() -> text(again.get(), R.id.tv_edit_data_phone).equals(account.phone));
        assertEquals("女", text(again.get(), R.id.tv_edit_data_sex));
        assertEquals("广东省广州市越秀区", text(again.get(), R.id.tv_edit_data_city));

        // WeChat: no WeChat app; Alipay and real name open their screens
        ShadowToast.reset();
        again.get().findViewById(R.id.ll_edit_data_vx).performClick();
        idle();
        assertEquals("未安装微信，无法绑定", ShadowToast.getTextOfLatestToast());
        again.get().findViewById(R.id.ll_edit_data_zfb).performClick();
        assertEquals(AliBindActivity.class.getName(), nextStarted().getComponent().getClassName());
        again.get().findViewById(R.id.ll_edit_data_auth).performClick();
        assertEquals(RealNameAuthActivity.class.getName(), nextStarted().getComponent().getClassName());
        again.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    /** Settings → change password: old, new, new again; sends and closes, or shows the server's refusal */
    static ModifyPwdActivity changePassword(String old, String password, String again) {
        // Built directly rather than through settings, and returned without idling, so each caller
        // decides whether to wait for finishing or for a toast.
        ActivityController<ModifyPwdActivity> pwd = Robolectric.buildActivity(ModifyPwdActivity.class).setup();
        ((ClearEditText) pwd.get().findViewById(R.id.et_modify_pwd_old)).setText(old);
        ((ClearEditText) pwd.get().findViewById(R.id.et_modify_pwd_new)).setText(password);
        ((ClearEditText) pwd.get().findViewById(R.id.et_modify_pwd_again)).setText(again);
        pwd.get().findViewById(R.id.tv_modify_pwd_confirm).performClick();
        return pwd.get();
    }

    // 10.03
    @Test
    public void newPasswordWorksAtTheNextLogin() throws Exception {
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        settings.get().findViewById(R.id.ll_setting_modify_pwd).performClick();
        // Settings must start the password screen; that screen is then built separately by
        // changePassword.
        assertEquals(ModifyPwdActivity.class.getName(), nextStarted().getComponent().getClassName());
        ModifyPwdActivity pwd = changePassword("secret123", "newpass88", "newpass88");
        idleUntil(pwd::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The server's account now holds the new password.
        assertEquals("newpass88", account.password);
        settings.pause().stop().destroy();

        ShadowToast.reset();
        LoginActivity login = LoginSteps.passwordTab();
        // The old password is refused at login after the change.
        LoginSteps.logIn(login, account.phone, "secret123");
        idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A new login screen for the second attempt, with the new password, which must lead to the
        // home screen.
        login = LoginSteps.passwordTab();
        LoginSteps.logIn(login, account.phone, "newpass88");
        idleUntil(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // 10.04
    @Test
    public void settingsClearCacheOpenPagesAndLogOut() throws Exception {
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity screen = settings.get();
        File cached = new File(screen.getCacheDir(), "cached.bin");
        // A 4096-byte file in the cache directory gives the clear action something to delete.
        java.nio.file.Files.write(cached.toPath(), new byte[4096]);
        screen.findViewById(R.id.ll_setting_clear_cache).performClick();
        assertTrue(!cached.exists());
        // After clearing, the file is gone and the size label reads zero.
        assertEquals("0KB", text(screen, R.id.tv_setting_cache));

        // Message push opens the system's app-details settings for this package, not an in-app
        // screen.
        screen.findViewById(R.id.ll_setting_message_push).performClick();
        Intent system = nextStarted();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", system.getAction());
        assertEquals("package:" + screen.getPackageName(), system.getDataString());
        screen.findViewById(R.id.ll_setting_user_secret_declare).performClick();
        assertEquals(WebViewActivity.class.getName(), nextStarted().getComponent().getClassName());

        ActivityController<AboutUsActivity> about = follow(screen, R.id.ll_setting_about_us, AboutUsActivity.class);
        // The about screen's version text must contain the versionName that the package manager
        // reports.
        assertTrue(text(about.get(), R.id.tv_about_us_version).contains(
                screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).versionName));
        about.get().findViewById(R.id.ll_about_us_official_website).performClick();
        assertEquals(WebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
        about.pause().stop().destroy();

        // Read before logging out, so the token can still be checked on the server afterwards.
        String token = MineSteps.token();
        screen.findViewById(R.id.tv_setting_logout).performClick();
        idle();
        // Logout asks for confirmation, and only the dialog's confirm button goes on.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tip_no_title_confirm).performClick();
        // The server must forget the token, and the app must then start the login screen.
        idleUntil(() -> api.accounts.accountOfToken(token) == null);
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(api.accounts.accountOfToken(token));
        settings.pause().stop().destroy();
    }
}
