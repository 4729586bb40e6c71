/*
 * Drives the daily sign-in through Robolectric against an ApiServer started fresh for each test,
 * with HomeSteps' test clock installed and an account with a family logged in before each test.
 * HomeSteps.closeAll tears down every tracked screen afterwards. Tests reach the pop-up through
 * the home screen, or build SignInActivity and SignInViewActivity directly. They set up earlier
 * sign-ins by editing the server's pet record in place. They check results both in the views and
 * toasts and in the pet's signedDays and the account's energy, which the server changes on the
 * same objects.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.HomeSteps.awaitDialog;
import static com.ralratro.app.growthpie.HomeSteps.click;
import static com.ralratro.app.growthpie.HomeSteps.openHome;
import static com.ralratro.app.growthpie.HomeSteps.started;
import static com.ralratro.app.growthpie.HomeSteps.text;
import static com.ralratro.app.growthpie.HomeSteps.track;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.growthpie.dialog.BridalGiftBagDialog;
import com.ralratro.app.growthpie.dialog.SignInDialog;
import com.ralratro.app.growthpie.dialog.SignSevenGiftDialog;
import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.home.activity.SignInActivity;
import com.ralratro.app.growthpie.ui.home.activity.SignInViewActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;
import com.ralratro.app.server.HomeApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Job 02.06: daily sign-in: the day's pop-up, the sign-in page with its 7-day strip and gift, the month's calendar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class SignInTest {

    private ApiServer api;
    private AccountApi.Account account;

    @Before
    public void logIn() throws Exception {
        // The clock is put in place before logging in, so any computation-scheduler timer set up
        // from the log-in on runs on it.
        api = ApiServer.start();
        HomeSteps.useTestClock();
        account = LoginSteps.logInWithFamily(api);
    }

    @After
    public void close() {
        HomeSteps.closeAll();
    }

    /**
     * Builds the page with the isSign extra the home button would pass and registers it with
     * track, so closeAll destroys it. It then waits until the day-one energy label has text, which
     * is the sign that the page's data has arrived. Only then can callers read or click it.
     */
    private SignInActivity signInPage(boolean isSign) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class).putExtra("isSign", isSign);
        SignInActivity page = track(Robolectric.buildActivity(SignInActivity.class, intent).setup());
        idleUntil(() -> ((TextView) page.findViewById(R.id.tv_sign_in_day_one_power)).getText().length() > 0);
        return page;
    }

    @Test
    public void dailyPopUpSignsInOnceADay() throws Exception {
        // 02.06
        HomeActivity home = openHome(account);
        click(awaitDialog(BridalGiftBagDialog.class).findViewById(R.id.iv_bridal_gift_close));
        SignInDialog dialog = awaitDialog(SignInDialog.class);
        assertEquals("+5", text(dialog, R.id.tv_dialog_sign_in_day_one_power));
        click(dialog.findViewById(R.id.tv_dialog_sign_in));
        idleUntil(() -> "签到成功，能量+5".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(api.home.pet(account).signedDays.contains(LocalDate.now()));
        // 105 is the log-in's 100 energy plus the day's 5, the same 100 the seventh-day test
        // starts from.
        assertEquals(105, account.energy);
        idleUntil(() -> "105".equals(text(home, R.id.tv_home_power)));

        // the sign button now opens the page as signed: its button stays off
        click(home.findViewById(R.id.iv_home_sign));
        // started returns the intent the home button fired; isSign true is what keeps the page's
        // sign button disabled.
        assertTrue(started(SignInActivity.class).getBooleanExtra("isSign", false));
        assertFalse(signInPage(true).findViewById(R.id.tv_sign_in).isEnabled());

        // a page opened before today's sign-in still offers it: the server refuses the second one
        SignInActivity page = signInPage(false);
        click(page.findViewById(R.id.tv_sign_in));
        idleUntil(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(105, account.energy);
        // The refused second sign-in adds no date, so only the entry the pop-up made for today
        // remains.
        assertEquals(1, api.home.pet(account).signedDays.size());
    }

    @Test
    public void seventhDayInARowGivesTheGift() throws Exception {
        // Six dates, yesterday back to six days ago, make today the seventh in a row; the page
        // reads this list when it loads.
        HomeApi.Pet pet = api.home.pet(account);
        for (int daysAgo = 1; daysAgo <= 6; daysAgo++) {
            pet.signedDays.add(LocalDate.now().minusDays(daysAgo));
        }
        SignInActivity page = signInPage(false);
        assertEquals("已连续签到6天", ((TextView) page.findViewById(R.id.tv_sign_in_days)).getText().toString());
        click(page.findViewById(R.id.tv_sign_in));
        SignSevenGiftDialog gift = awaitDialog(SignSevenGiftDialog.class);
        assertEquals("50", text(gift, R.id.tv_dialog_sign_seven_gift_power));
        assertEquals(100 + 20 + 50, account.energy); // the login's new-user gift, day 7 and the gift
        assertEquals(200 + 200, pet.petFood);
        assertEquals(1.0, pet.cash, 0.001);
        assertFalse(page.findViewById(R.id.tv_sign_in).isEnabled());

        // a gap starts the strip again at day 1
        pet.signedDays.clear();
        // With only the day before yesterday signed, yesterday is missing, so today counts as day
        // 1 and earns the day-one +5 toast, not the gift.
        pet.signedDays.add(LocalDate.now().minusDays(2));
        page = signInPage(false);
        click(page.findViewById(R.id.tv_sign_in));
        idleUntil(() -> "签到成功，能量+5".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void calendarShowsTheMonthsSignedDays() throws Exception {
        LocalDate today = LocalDate.now();
        // Only today is signed, so every earlier day of the month is unsigned.
        api.home.pet(account).signedDays.add(today);
        SignInViewActivity calendar = track(Robolectric.buildActivity(SignInViewActivity.class).setup());
        RecyclerView days = calendar.findViewById(R.id.rv_sign_date);
        // Cells are found by their two-digit text, e.g. the 7th is "07".
        String todayText = String.format("%02d", today.getDayOfMonth());
        // The background is polled because the cells are filled only after the month's data
        // arrives.
        idleUntil(() -> background(days, todayText) == R.drawable.shape_oval_1fa62b);
        // On the 1st there is no earlier day in the month to check as unsigned.
        if (today.getDayOfMonth() > 1) {
            assertEquals(R.drawable.shape_oval_eda900, background(days, "01"));
        }
    }

    /** the background resource of the calendar's cell of that day */
    private static int background(RecyclerView days, String day) {
        // Looks only at the cells currently laid out.
        for (int i = 0; i < days.getChildCount(); i++) {
            TextView cell = days.getChildAt(i).findViewById(R.id.tv_adapter_sign_date);
            // A cell without a background drawable is passed over. 0 means no matching styled cell
            // yet, which keeps the poll above waiting.
            if (day.equals(cell.getText().toString()) && cell.getBackground() != null) {
                // getCreatedFromResId gives the drawable resource the background was inflated
                // from.
                return shadowOf(cell.getBackground()).getCreatedFromResId();
            }
        }
        return 0;
    }
}
