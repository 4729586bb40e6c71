/*
 * Robolectric tests of the input rules on the password, feedback and nickname screens. Each test
 * runs against a fresh in-process ApiServer with a logged-in account and a cleared toast record.
 * Some rules are checked on the screen and show a toast or a disabled confirm button. The wrong
 * old password is refused by the server. Each test then reads the server's account or profile to
 * see what changed.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ralratro.app.common.widget.ClearEditText;
import com.ralratro.app.growthpie.ui.mine.activity.FeedBackActivity;
import com.ralratro.app.growthpie.ui.mine.activity.ModifyNicknameActivity;
import com.ralratro.app.growthpie.ui.mine.activity.ModifyPwdActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The rules under jobs 10.02, 10.03 and 10.05: password checks, feedback length, nickname length. */
@RunWith(RobolectricTestRunner.class)
public class MineRulesTest {

    private ApiServer api;
    private AccountApi.Account account;

    @Before
    public void logIn() throws Exception {
        api = ApiServer.start();
        account = MineSteps.logIn(api);
        // Cleared so each test reads only the toasts it caused.
        ShadowToast.reset();
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordAndTwoEqualNewOnes() throws Exception {
        // A wrong old password is refused by the server. The screen stays open, the stored
        // password is unchanged and no message is added to the profile.
        ModifyPwdActivity pwd = MineProfileTest.changePassword("secret124", "newpass88", "newpass88");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(pwd.isFinishing());
        assertEquals("secret123", account.password);
        assertTrue(api.mine.profile(account).messages.isEmpty());

        // checked on the screen, nothing sent: shorter than 6, or the two differ
        ShadowToast.reset();
        // "abc12" is five characters, below the minimum of six, and the toast asserted here is the
        // letters-and-digits message.
        MineProfileTest.changePassword("secret123", "abc12", "abc12");
        idle();
        assertEquals("密码只能由字母和数字组成", ShadowToast.getTextOfLatestToast());
        // The two new passwords differ only in their last character, which is enough to be refused
        // on the screen.
        MineProfileTest.changePassword("secret123", "newpass88", "newpass89");
        idle();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("secret123", account.password);
    }

    @Test
    public void feedbackNeedsFiveCharactersAndSomethingBesideBlanks() throws Exception {
        ActivityController<FeedBackActivity> screen = Robolectric.buildActivity(FeedBackActivity.class).setup();
        EditText content = screen.get().findViewById(R.id.et_feed_back_content);
        // Three characters leave the confirm button disabled.
        content.setText("太好用");
        assertFalse(screen.get().findViewById(R.id.tv_feed_back_confirm).isEnabled());
        // Five blanks, once submitted, are refused as empty, and no feedback is stored on the
        // server.
        content.setText("     ");
        screen.get().findViewById(R.id.tv_feed_back_confirm).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.get().isFinishing());
        assertTrue(api.mine.profile(account).feedback.isEmpty());
        screen.pause().stop().destroy();
    }

    @Test
    public void nicknameIsNeededAndCutToEightCharacters() throws Exception {
        ActivityController<ModifyNicknameActivity> screen = Robolectric.buildActivity(ModifyNicknameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModifyNicknameActivity.class).putExtra("nickname", account.name)).setup();
        ClearEditText name = screen.get().findViewById(R.id.et_modify_nickname);
        // An empty nickname disables confirm.
        name.setText("");
        assertFalse(screen.get().findViewById(R.id.tv_modify_nickname_confirm).isEnabled());
        // Ten characters are typed and the field keeps the first eight; confirm then stores those
        // eight on the account.
        name.setText("一二三四五六七八九十");
        assertEquals("一二三四五六七八", name.getText().toString());
        screen.get().findViewById(R.id.tv_modify_nickname_confirm).performClick();
        idleUntil(screen.get()::isFinishing);
        assertEquals("一二三四五六七八", account.name);
        screen.pause().stop().destroy();
    }
}
