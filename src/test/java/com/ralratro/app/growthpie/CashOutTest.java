/*
 * Robolectric tests that drive the cash-out screens against an ApiServer started for each test,
 * checking both what the screens show and the account and wallet fields on the server side. Each
 * test logs in during setup and opens activities through open, which keeps their controllers so
 * closeScreens can destroy them afterwards. A screen launched by a click is caught with
 * nextStarted and then opened by hand with that intent. The computation scheduler is replaced by
 * the TestScheduler clicks, so a second tap on the same view only gets through after the test
 * moves that clock on.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.growthpie.ui.cash.activity.AliBindActivity;
import com.ralratro.app.growthpie.ui.cash.activity.CashOutActivity;
import com.ralratro.app.growthpie.ui.mine.activity.CashOutRecordActivity;
import com.ralratro.app.growthpie.ui.cash.activity.MyIncomeActivity;
import com.ralratro.app.growthpie.ui.cash.activity.ThirdAccountBindActivity;
import com.ralratro.app.growthpie.ui.mine.activity.RealNameAuthActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;
import com.ralratro.app.server.CashApi;
import com.ralratro.app.server.MineApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Jobs 11.01–11.04: the cash-out centre, withdrawing to Alipay or WeChat, income details, cash-out records. */
@RunWith(RobolectricTestRunner.class)
public class CashOutTest {

    /**
     * Tests write these server-side objects directly to set up state before opening a screen, and
     * read them afterwards to check what the screens sent.
     */
    private ApiServer api;
    private AccountApi.Account account;
    private CashApi.Wallet wallet;
    /**
     * Controllers of every screen opened through open, destroyed in that order by closeScreens.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** the clock of the views' click throttle (500 ms), moved on between two taps of one view */
    private final TestScheduler clicks = new TestScheduler();

    /**
     * Runs before every test, so each test starts logged in with a fresh server and wallet.
     */
    @Before
    public void logIn() throws Exception {
        // From here on, every request for the computation scheduler returns clicks, so the click
        // throttle only sees time pass when a test calls advanceTimeBy; this must be set before
        // any screen is built.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clicks);
        api = ApiServer.start();
        account = LoginSteps.logInWithFamily(api);
        wallet = api.cash.wallet(account);
    }

    @After
    public void closeScreens() {
        // Resetting the plugins gives later tests the real schedulers back.
        RxJavaPlugins.reset();
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
    }

    /**
     * Builds the activity and runs it through setup to its resumed, visible state, then records
     * the controller for teardown; callers pass null for screens opened without extras.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** the cash-out centre, started by intent as nothing opens it, once its balances have loaded */
    private CashOutActivity cashOutCentre() throws Exception {
        // The power figure is rendered as the plain integer, so energy 500 is matched against
        // "500"; once that holds, the centre's balances have arrived.
        CashOutActivity centre = open(CashOutActivity.class, null);
        TextView power = centre.findViewById(R.id.tv_cash_out_power_income);
        idleUntil(() -> String.valueOf(account.energy).equals(power.getText().toString()));
        return centre;
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** the exchange dialog with this much energy typed and confirmed */
    private void exchange(CashOutActivity centre, String energy) {
        // One second is past the 500 ms throttle, so the exchange button accepts this tap even
        // right after an earlier exchange.
        clicks.advanceTimeBy(1, TimeUnit.SECONDS);
        centre.findViewById(R.id.tv_cash_out_exchange_cash).performClick();
        // Returns null when no dialog with this field is showing, which then fails the test with a
        // NullPointerException on the next line.
        Dialog dialog = showing(R.id.et_dialog_cash_out_account);
        ((EditText) dialog.findViewById(R.id.et_dialog_cash_out_account)).setText(energy);
        dialog.findViewById(R.id.tv_dialog_cash_out_confirm).performClick();
        // Drains the main looper once; callers that need the server's reply still wait with
        // idleUntil.
        idle();
    }

    /** the dialog on screen that holds this view */
    private static Dialog showing(int id) {
        // The shown-dialogs list can still hold dialogs that were dismissed, hence the isShowing
        // check; the first match wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** the page of ThirdAccountBindActivity for WeChat (0) or Alipay (1) */
    private static View page(ThirdAccountBindActivity bind, int type) {
        // Page 0 is the WeChat page and page 1 the Alipay page, as the tests use them.
        ViewPager pages = bind.findViewById(R.id.vp_third_account_bind_container);
        return ((FragmentPagerAdapter) pages.getAdapter()).getItem(type).getView();
    }

    @Test
    public void exchangeEnergyForCash() throws Exception { // 11.01
        // 100 energy buys 1.00 of cash here: 250 energy becomes 2.50 below, and 200 becomes 2.00
        // in incomeDetails.
        account.energy = 500;
        CashOutActivity centre = cashOutCentre();
        assertEquals("0.00", text(centre, R.id.tv_cash_out_cash_income));

        exchange(centre, "250");
        idleUntil(() -> "250".equals(text(centre, R.id.tv_cash_out_power_income)));
        assertEquals("2.50", text(centre, R.id.tv_cash_out_cash_income));
        assertEquals(250, account.energy);
        assertEquals(new BigDecimal("2.50"), wallet.cash);

        // only multiples of 10 are sent
        exchange(centre, "15");
        // 15 is not a multiple of 10, so the screen shows this tip itself and the balances stay at
        // 250 and 2.50.
        assertEquals(centre.getString(R.string.tip_cash_out_energy), ShadowToast.getTextOfLatestToast());

        // energy spent elsewhere since the centre loaded: the server refuses, nothing changes
        account.energy = 100;
        // The centre still shows 250 while the server holds only 100, so the request for 200
        // reaches the server and is turned down.
        exchange(centre, "200");
        // Waits for the server's refusal text to appear as a toast.
        idleUntil(() -> "能量币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, account.energy);
        assertEquals(new BigDecimal("2.50"), wallet.cash);
    }

    @Test
    public void exchangeOfAFractionalAmountIsRefused() throws Exception { // 11.01
        account.energy = 500;
        CashOutActivity centre = cashOutCentre();
        // A value with a decimal point gets its own tip, and the energy of 500 is left untouched.
        exchange(centre, "25.5");
        assertEquals(centre.getString(R.string.tip_input_power_error), ShadowToast.getTextOfLatestToast());
        assertEquals(500, account.energy);
    }

    @Test
    public void withdrawToAlipayAfterRealNameAndBinding() throws Exception { // 11.02
        // With 12.00 in the wallet, the second amount in the list is the 5.00 option, so after the
        // withdrawal 12.00 − 5.00 leaves 7.00.
        wallet.cash = new BigDecimal("12.00");
        CashOutActivity centre = cashOutCentre();
        RecyclerView amounts = centre.findViewById(R.id.rv_cash_out_account);
        amounts.getChildAt(1).performClick();
        // First tap: no real name is on record yet, so the centre starts the real-name screen
        // instead of the bind screen.
        centre.findViewById(R.id.tv_cash_out_promptly_cash_out).performClick();

        // no real name yet: the real-name screen, for a result
        Intent request = nextStarted();
        assertEquals(RealNameAuthActivity.class.getName(), className(request));
        RealNameAuthActivity realName = open(RealNameAuthActivity.class, request);
        ((EditText) realName.findViewById(R.id.et_real_name_auth_name)).setText("王小满");
        ((EditText) realName.findViewById(R.id.et_real_name_auth_id_card)).setText("11010519900307123X");
        realName.findViewById(R.id.tv_real_name_auth_confirm).performClick();
        idle();
        // Confirming the real-name submission takes a second tap on the tip dialog's confirm
        // button.
        showing(R.id.tv_dialog_tip_no_title_confirm).findViewById(R.id.tv_dialog_tip_no_title_confirm).performClick();
        idleUntil(realName::isFinishing);
        assertEquals("王小满", wallet.realName);
        // Hands the real-name screen's result intent back to the centre as its onActivityResult,
        // since the two were built separately.
        shadowOf(centre).receiveResult(request, Activity.RESULT_OK, shadowOf(realName).getResultIntent());
        // Moves the throttle clock on again so the second tap on the same button is accepted.
        clicks.advanceTimeBy(1, TimeUnit.SECONDS);

        centre.findViewById(R.id.tv_cash_out_promptly_cash_out).performClick();
        Intent bindIntent = nextStarted();
        // The chosen 5.00 option travels to the bind screen as the double extra "amount".
        assertEquals(5.0, bindIntent.getDoubleExtra("amount", 0), 0);
        ThirdAccountBindActivity bind = open(ThirdAccountBindActivity.class, bindIntent);
        idle();

        // WeChat: no WeChat app here
        page(bind, 0).findViewById(R.id.ll_third_account_bind_promptly_bind).performClick();
        idle();
        assertEquals("未安装微信，无法绑定", ShadowToast.getTextOfLatestToast());

        View alipay = page(bind, 1);
        // The Alipay confirm button stays disabled until an Alipay account is bound.
        assertFalse(alipay.findViewById(R.id.tv_third_account_bind_confirm).isEnabled());
        alipay.findViewById(R.id.ll_third_account_bind_promptly_bind).performClick();
        AliBindActivity aliBind = open(AliBindActivity.class, nextStarted());
        ((EditText) aliBind.findViewById(R.id.et_ali_bind_account)).setText("xiaoman@example.com");
        aliBind.findViewById(R.id.tv_ali_bind_confirm).performClick();
        idleUntil(aliBind::isFinishing);
        assertEquals("xiaoman@example.com", wallet.alipayAccount);

        assertTrue(alipay.findViewById(R.id.tv_third_account_bind_confirm).isEnabled());
        assertFalse(page(bind, 0).findViewById(R.id.tv_third_account_bind_confirm).isEnabled()); // 11.02: WeChat's page unchanged
        alipay.findViewById(R.id.tv_third_account_bind_confirm).performClick();
        // Waits for the success dialog, whose keep button marks a completed withdrawal.
        idleUntil(() -> showing(R.id.tv_cash_out_success_keep) != null);
        assertEquals(new BigDecimal("7.00"), wallet.cash);
        assertEquals("5.00", wallet.withdrawals.get(0).get("price"));
        // A withdrawal also leaves one unread message of the withdrawal kind.
        assertEquals(1, api.mine.unread(account, MineApi.WITHDRAWAL));
    }

    @Test
    public void refusalsOfRealNameAndWithdrawal() throws Exception {
        // Opened on its own: a ten-digit ID number is rejected by the server after the tip dialog
        // is confirmed, and the screen stays open with nothing saved.
        RealNameAuthActivity realName = open(RealNameAuthActivity.class, null);
        ((EditText) realName.findViewById(R.id.et_real_name_auth_name)).setText("王小满");
        ((EditText) realName.findViewById(R.id.et_real_name_auth_id_card)).setText("1101051990");
        realName.findViewById(R.id.tv_real_name_auth_confirm).performClick();
        idle();
        showing(R.id.tv_dialog_tip_no_title_confirm).findViewById(R.id.tv_dialog_tip_no_title_confirm).performClick();
        idleUntil(() -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(realName.isFinishing());
        assertNull(wallet.realName);

        // more than the balance: the bind screen as the centre opens it, Alipay already bound
        wallet.realName = "王小满";
        wallet.alipayAccount = "xiaoman@example.com";
        wallet.cash = new BigDecimal("5.00");
        View alipay = page(open(ThirdAccountBindActivity.class, bindIntent(10, true)), 1);
        alipay.findViewById(R.id.tv_third_account_bind_confirm).performClick();
        idleUntil(() -> "可提现金额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(wallet.withdrawals.isEmpty());
        assertEquals(new BigDecimal("5.00"), wallet.cash);
    }

    /**
     * Lets ThirdAccountBindActivity's own launcher build the intent with its extras, starting it
     * from a throwaway activity, and returns that intent for the test to open.
     */
    private static Intent bindIntent(double amount, boolean aliBound) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ThirdAccountBindActivity.open(from, amount, null, "王小满", false, aliBound, "王小满");
        return nextStarted();
    }

    @Test
    public void incomeDetails() throws Exception { // 11.03
        // 300 energy less an exchange of 200 leaves 100 energy and 2.00 of cash, and the energy
        // list gains one row showing "-200".
        account.energy = 300;
        CashOutActivity centre = cashOutCentre();
        exchange(centre, "200");
        idleUntil(() -> account.energy == 100);
        ((View) centre.findViewById(R.id.iv_cash_out_power_income).getParent()).performClick();
        MyIncomeActivity income = open(MyIncomeActivity.class, nextStarted());
        idleUntil(() -> "100".equals(text(income, R.id.tv_my_income_power_income)));
        assertEquals("2.00", text(income, R.id.tv_my_income_cash_income));
        ViewPager pages = income.findViewById(R.id.vp_cash_out);
        RecyclerView energy = ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView()
                .findViewById(R.id.rv_my_income_container);
        idleUntil(() -> energy.getChildCount() == 1);
        assertEquals("-200", ((TextView) energy.getChildAt(0).findViewById(R.id.tv_adapter_my_income_details_income)).getText().toString());
    }

    @Test
    public void cashOutRecords() throws Exception { // 11.04
        wallet.realName = "王小满";
        wallet.alipayAccount = "xiaoman@example.com";
        wallet.cash = new BigDecimal("20.00");
        View alipay = page(open(ThirdAccountBindActivity.class, bindIntent(10, true)), 1);
        alipay.findViewById(R.id.tv_third_account_bind_confirm).performClick();
        // Waits until the server has stored the withdrawal before the records screen loads.
        idleUntil(() -> !wallet.withdrawals.isEmpty());

        CashOutRecordActivity records = open(CashOutRecordActivity.class, null);
        RecyclerView list = records.findViewById(R.id.rv_cash_out_record_container);
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals("10.00", text(records, R.id.tv_cash_out_record_amount));
        assertEquals("审核中", ((TextView) list.getChildAt(0).findViewById(R.id.tv_adapter_cash_out_record_status)).getText().toString());
    }
}
