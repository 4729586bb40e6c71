/*
 * Pays a class contract partly with energy from My classes, and checks two refusals: paying with
 * more energy than the account holds, and reserving a full session. payScreen walks the class
 * list, the contract detail, the energy exchange dialog and the pay button to reach the pay screen
 * with 10000 energy chosen. The payment tests then pick the zfb option and pay, and read the
 * account's energy and the contract's order from the server. Setup and teardown match the other
 * school tests.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.intent;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static com.ralratro.app.growthpie.SchoolSteps.decor;
import static com.ralratro.app.growthpie.SchoolSteps.find;
import static com.ralratro.app.growthpie.SchoolSteps.inRow;
import static com.ralratro.app.growthpie.SchoolSteps.row;
import static com.ralratro.app.growthpie.SchoolSteps.tap;
import static com.ralratro.app.growthpie.SchoolSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;


import com.ralratro.app.growthpie.ui.home.activity.ClassScheduleCardViewActivity;
import com.ralratro.app.growthpie.ui.mine.activity.MyClassActivity;
import com.ralratro.app.growthpie.ui.mine.activity.MyClassDetailsActivity;
import com.ralratro.app.growthpie.ui.mine.activity.MyClassPayActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;
import com.ralratro.app.server.Orders;
import com.ralratro.app.server.SchoolApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 07.07 (my classes, paying a contract with energy) and the rules: a full session, not enough energy. */
@RunWith(RobolectricTestRunner.class)
public class SchoolMineTest {

    private ApiServer api;
    private AccountApi.Account account;
    private AccountApi.Baby baby;
    /**
     * Holds the activities each test opens, so that close can shut them all.
     */
    private final SchoolSteps.Screens screens = new SchoolSteps.Screens();

    @Before
    public void babyInSchool() throws Exception {
        SchoolSteps.throttlesOnTestClock();
        api = ApiServer.start();
        account = LoginSteps.logInWithFamily(api);
        baby = SchoolSteps.babyInSchool(api, account);
    }

    @After
    public void close() {
        screens.closeAll();
    }

    /**
     * Formats a string resource with the app's own resources, so the expected texts match what the
     * app shows.
     */
    private static String text(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** My classes → the contract's detail, 10000 energy chosen, pay → the pay screen */
    private Activity payScreen(SchoolApi.Contract contract) throws Exception {
        Activity list = screens.open(MyClassActivity.class, intent(MyClassActivity.class));
        idleUntil(() -> find(decor(list), contract.number) != null);
        tap(row(decor(list), contract.number));
        Intent detailIntent = nextStarted();
        assertEquals(MyClassDetailsActivity.class.getName(), className(detailIntent));
        Activity details = screens.open(MyClassDetailsActivity.class, detailIntent);
        // The detail screen counts as loaded once it shows the account's energy balance.
        String energy = String.valueOf(account.energy);
        idleUntil(() -> ((TextView) details.findViewById(R.id.tv_my_class_details_energy)).getText().toString().contains(energy));
        tap(details.findViewById(R.id.ll_my_class_details_energy));
        idle();
        // Picks the shown dialog that holds the exchange list; if several match, the last one
        // wins, and if none does, exchange stays null and the next step fails.
        Dialog exchange = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.findViewById(R.id.rv_dialog_submit_order_energy_exchange_container) != null) {
                exchange = shown;
            }
        }
        // Chooses the row whose text is use_energy_count filled with 10000.
        tap(row(exchange.getWindow().getDecorView(), text(R.string.use_energy_count, "10000")));
        tap(exchange.findViewById(R.id.tv_dialog_submit_order_energy_exchange_confirm));
        // 10000 energy is shown as a 10 yuan discount, so 1000 energy counts as 1 yuan.
        assertTrue(texts(decor(details)).contains("-￥10"));
        tap(details.findViewById(R.id.tv_my_class_details_pay));
        Intent pay = nextStarted();
        assertEquals(MyClassPayActivity.class.getName(), className(pay));
        assertEquals(10000L, pay.getLongExtra("energy", 0));
        return screens.open(MyClassPayActivity.class, pay);
    }

    // 07.07
    @Test
    public void classContractIsPaidPartlyWithEnergy() throws Exception {
        // Energy is set on the record found by phone; the account field is expected to be that
        // same record, since the test later sees it drop to 15000.
        api.accounts.account(account.phone).energy = 25000;
        SchoolApi.Contract contract = api.school.contracts(account).get(0);
        Activity pay = payScreen(contract);
        // The pay screen asks for the contract total less the 10 yuan discount, cut to a whole
        // number for display.
        assertTrue(texts(decor(pay)).contains("￥" + (int) (contract.total() - 10)));
        tap(pay.findViewById(R.id.ll_my_class_pay_zfb_pay));
        tap(pay.findViewById(R.id.tv_my_class_pay));
        idleUntil(() -> ShadowToast.showedToast(text(R.string.pay_cancel)));
        assertTrue(ShadowToast.showedToast(text(R.string.pay_cancel)));
        // the energy part is deducted, the rest stays unpaid
        assertEquals(15000, account.energy);
        // 25000 minus the 10000 used gives 15000 left, while the money part stays an unpaid order.
        assertEquals(Orders.UNPAID, contract.order.status);
        // The order amount is the rest, total minus 10, compared within 0.001.
        assertEquals(contract.total() - 10, contract.order.amount, 0.001);

        // the payment's notice (played by the test) makes the contract paid
        api.orders.markPaid(contract.order.orderSn);
        // A new details screen, opened by contractId, loads the contract again after it is marked
        // paid.
        Intent again = new Intent(RuntimeEnvironment.getApplication(), MyClassDetailsActivity.class).putExtra("contractId", contract.id);
        Activity details = screens.open(MyClassDetailsActivity.class, again);
        idleUntil(() -> texts(decor(details)).contains(text(R.string.energy_discount, "10")));
        assertTrue(details.findViewById(R.id.ll_my_class_details_finish).isShown());
    }

    @Test
    public void payingWithMoreEnergyThanLeftIsRefused() throws Exception {
        api.accounts.account(account.phone).energy = 12000;
        SchoolApi.Contract contract = api.school.contracts(account).get(0);
        Activity pay = payScreen(contract);
        // payScreen chose 10000 when 12000 was available; with the balance now 5000, the pay must
        // be refused.
        account.energy = 5000;   // spent elsewhere meanwhile
        tap(pay.findViewById(R.id.ll_my_class_pay_zfb_pay));
        tap(pay.findViewById(R.id.tv_my_class_pay));
        idleUntil(() -> ShadowToast.showedToast("能量不足"));
        assertTrue(ShadowToast.showedToast("能量不足"));
        // The refusal takes no energy and creates no order.
        assertEquals(5000, account.energy);
        assertEquals(null, contract.order);
    }

    @Test
    public void aFullSessionCannotBeReserved() throws Exception {
        // Fills session 1: for each seat left, a new account with a family and a baby in school
        // reserves it, until seatsLeft(1) reaches zero.
        for (int left = api.school.seatsLeft(1); left > 0; left--) {
            AccountApi.Account other = api.accounts.createAccount(LoginSteps.unusedPhone(api), "secret123");
            api.accounts.setRole(other, 1, "邻居家");
            AccountApi.Baby otherBaby = api.accounts.addBaby(other, "小邻", 2, "2021-05-01");
            api.school.enrolInSchool(otherBaby, 1);
            api.school.reserveFor(otherBaby, 1);
        }
        Activity card = screens.open(ClassScheduleCardViewActivity.class, intent(ClassScheduleCardViewActivity.class));
        // The 绘本阅读 row is expected to be session 1.
        idleUntil(() -> find(decor(card), "绘本阅读") != null);
        tap(inRow(decor(card), "绘本阅读", R.id.tv_adapter_class_schedule_card_order));
        idleUntil(() -> ShadowToast.showedToast("该课程名额已满"));
        assertTrue(ShadowToast.showedToast("该课程名额已满"));
        // A full session gives the toast, and the baby gets no reservation while the button keeps
        // reading 预约.
        assertTrue(api.school.reservations(baby).isEmpty());
        assertEquals("预约", ((TextView) inRow(decor(card), "绘本阅读", R.id.tv_adapter_class_schedule_card_order)).getText().toString());
    }
}
