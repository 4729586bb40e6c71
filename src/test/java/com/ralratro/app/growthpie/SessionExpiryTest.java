/*
 * Checks what happens when the server forgets a logged-in user's session. A family account logs in
 * and student 5 is stored in both SpUtils and Constants.STUID. The account's sessions are then
 * ended before any screen opens. Opening MyBabyActivity fails its first request. The test then
 * checks the login launch, the toast, and that each piece of stored login state was reset.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static com.ralratro.app.growthpie.LoginSteps.peekStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.activity.LoginActivity;
import com.ralratro.app.growthpie.ui.home.activity.MyBabyActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.im.android.api.JMessageClient;

/** Job 01.11: a token the server no longer knows (code 20001) logs the user out and opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    @Test
    public void requestWithAnExpiredTokenLogsOut() throws Exception {
        ApiServer api = ApiServer.start();
        AccountApi.Account account = LoginSteps.logInWithFamily(api);
        SpUtils sp = SpUtils.getInstance();
        sp.put("selectedStuId", 5);
        Constants.STUID = 5;
        assertNotNull(JMessageClient.getMyInfo());
        // This runs after login but before the activity exists, so the very first request the
        // screen sends carries a token the server now rejects.
        api.accounts.endSessions(account);

        Robolectric.buildActivity(MyBabyActivity.class).setup();
        // The logout follows an asynchronous response, so the test polls until an activity start
        // has been recorded rather than checking at once.
        idleUntil(() -> peekStarted() != null);

        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), className(login));
        // Compared with equals, so any extra flag fails the test: the login screen must open in a
        // new task with the old one cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(sp.isLogin());
        assertEquals("", sp.get("access_token", ""));
        // Both the stored selection and the static copy must read -1 after logout, not the 5 set
        // above.
        assertEquals(-1, (int) sp.get("selectedStuId", 0));
        assertEquals(-1, Constants.STUID);
        assertNull(JMessageClient.getMyInfo());
    }
}
