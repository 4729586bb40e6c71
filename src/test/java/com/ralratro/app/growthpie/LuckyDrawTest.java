/*
 * Drives the lucky-draw wheel, its prize records and the blind box from the home screen against a
 * fresh ApiServer. For each test, HomeSteps' TestScheduler replaces RxJava's computation scheduler
 * and every tracked screen is destroyed afterwards. Each test logs in an account that has a
 * family, opens HomeActivity, and reaches the game screens by clicks. api.game.rigNext fixes the
 * outcome of the next draw, so energy and prize counts can be checked as exact numbers. Assertions
 * compare what the screens show with the server's own account and prize records. Some tests lower
 * the account's energy on the server directly to play out refusals.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.GameSteps.opened;
import static com.ralratro.app.growthpie.GameSteps.postAsOtherPhone;
import static com.ralratro.app.growthpie.GameSteps.row;
import static com.ralratro.app.growthpie.GameSteps.tapStart;
import static com.ralratro.app.growthpie.GameSteps.text;
import static com.ralratro.app.growthpie.GameSteps.wheelStops;
import static com.ralratro.app.growthpie.HomeSteps.awaitDialog;
import static com.ralratro.app.growthpie.HomeSteps.click;
import static com.ralratro.app.growthpie.HomeSteps.openHome;
import static com.ralratro.app.growthpie.HomeSteps.started;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.growthpie.dialog.BlindResultDialog;
import com.ralratro.app.growthpie.dialog.BlindResultDialog2;
import com.ralratro.app.growthpie.dialog.HomeFriendsDialog;
import com.ralratro.app.growthpie.dialog.LuckyDrawResultDialog;
import com.ralratro.app.growthpie.dialog.LuckyDrawUseEnergyTipDialog;
import com.ralratro.app.growthpie.ui.home.activity.BlindBoxActivity;
import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.lucky.activity.LuckyDrawActivity;
import com.ralratro.app.growthpie.ui.lucky.activity.PrizeRecordActivity;
import com.ralratro.app.growthpie.ui.shop.activity.AddReceiptGoodsAddressActivity;
import com.ralratro.app.growthpie.widget.luckypan.LuckyPanView;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;
import com.ralratro.app.server.GameApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12.01 (lucky draw), 12.02 (prize records), 12.03 (blind box) and their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class LuckyDrawTest {

    private ApiServer api;

    @Before
    public void start() {
        api = ApiServer.start();
        // The clock must be installed before any screen is built, so their timers and click
        // throttling run on it; HomeSteps.click advances this clock and cannot work without it.
        HomeSteps.useTestClock();
    }

    @After
    public void close() {
        // Destroys every screen tracked during the test and resets RxJava's schedulers, whether
        // the test passed or failed.
        HomeSteps.closeAll();
    }

    /** logged in, on the home page (100 energy from the new-user gift) */
    private AccountApi.Account atHome() throws Exception {
        // logInWithFamily already takes the login's started intent off the list, so later
        // started() calls only see intents from this test's clicks.
        AccountApi.Account me = LoginSteps.logInWithFamily(api);
        home = openHome(me);
        return me;
    }

    /**
     * Set by atHome; openWheel and the home energy checks read it, so each test must call atHome
     * first.
     */
    private HomeActivity home;

    private LuckyDrawActivity openWheel() throws Exception {
        // click advances the Rx clock one second first, so the tap is not swallowed by the click
        // throttle.
        click(home.findViewById(R.id.iv_home_lucky));
        LuckyDrawActivity wheel = opened(LuckyDrawActivity.class);
        // An empty energy label means the wheel's data request has not been answered yet.
        idleUntil(() -> !text(wheel, R.id.tv_lucky_draw_power).isEmpty());
        return wheel;
    }

    @Test
    public void wheelFreeSpinThenEnergySpin() throws Exception {
        // 12.01
        AccountApi.Account me = atHome();
        LuckyDrawActivity wheel = openWheel();
        LuckyPanView pan = wheel.findViewById(R.id.lpv_lucky_draw_container);
        assertEquals("1", text(wheel, R.id.tv_lucky_draw_free_count));
        assertEquals("100", text(wheel, R.id.tv_lucky_draw_power));

        // no delivery address yet: the start opens the address form; saving one there lets the wheel turn
        tapStart(pan);
        assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast());
        Intent form = started(AddReceiptGoodsAddressActivity.class);
        assertNotNull(form);
        // The address is saved on the server directly, in place of filling in the form.
        api.game.useAddress(me, "王小满", "13900001111", "天河路1号", 1, 2, 5);
        // Delivers RESULT_OK to the wheel as if the form had closed after saving.
        shadowOf(wheel).receiveResult(form, Activity.RESULT_OK, new Intent());

        // the free spin wins goods, which take the saved address
        api.game.rigNext(403);
        tapStart(pan);
        // The free count dropping to 0 shows the draw was answered; the result dialog is awaited
        // only after the wheel animation has been stopped.
        idleUntil(() -> "0".equals(text(wheel, R.id.tv_lucky_draw_free_count)));
        wheelStops(pan);
        LuckyDrawResultDialog result = awaitDialog(LuckyDrawResultDialog.class);
        assertEquals("宝宝绘本", HomeSteps.text(result, R.id.tv_dialog_lucky_draw_result_title));
        click(result.findViewById(R.id.tv_dialog_lucky_draw_result_receive));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        GameApi.Prize book = api.game.prizes(me).get(0);
        assertEquals("天河路1号", book.address.detailedAddress);
        // A goods prize leaves the energy at 100.
        assertEquals(100, me.energy);

        // no free spin left: the first paid spin of the day only tells its price, the next one pays 20 energy
        tapStart(pan);
        assertEquals("本次抽奖将消耗20能量", HomeSteps.text(awaitDialog(LuckyDrawUseEnergyTipDialog.class),
                R.id.tv_dialog_lucky_draw_use_energy_tip));
        api.game.rigNext(401);
        tapStart(pan);
        // 100 - 20 = 80 is shown as soon as the paid draw answers, before the wheel stops.
        idleUntil(() -> "80".equals(text(wheel, R.id.tv_lucky_draw_power))); // the draw's answer: 20 energy paid
        assertEquals(2, api.game.prizes(me).size());
        // The server holds 130 while the screen still shows 80: 100 - 20 + 50, so this rigged
        // prize adds 50 energy, credited with the draw.
        assertEquals(130, me.energy);
        wheelStops(pan);
        click(awaitDialog(LuckyDrawResultDialog.class).findViewById(R.id.iv_dialog_lucky_draw_result_close));
        // Closing the result dialog brings both the wheel and the home page up to the server's
        // 130.
        assertEquals("130", text(wheel, R.id.tv_lucky_draw_power));
        assertEquals("130", text(home, R.id.tv_home_power));
    }

    @Test
    public void paidSpinWinningGoodsShowsTheSpentEnergyAtHome() throws Exception {
        // 12.01 a paid spin that wins goods: the home page takes off the 20 energy too
        AccountApi.Account me = atHome();
        // The helper leaves the energy tip already shown, so the next tap makes a paid spin.
        LuckyDrawActivity wheel = wheelWithTheFreeSpinUsed(me);
        LuckyPanView pan = wheel.findViewById(R.id.lpv_lucky_draw_container);
        api.game.rigNext(403);
        tapStart(pan);
        idleUntil(() -> "80".equals(text(wheel, R.id.tv_lucky_draw_power)));
        assertEquals(80, me.energy);
        // Here the server and the home page agree on 100 - 20 = 80 without the result dialog being
        // closed.
        assertEquals("80", text(home, R.id.tv_home_power));
    }

    @Test
    public void spinRefusedWithoutFreeSpinOrEnergy() throws Exception {
        // 12.01 rules: one free spin a day, then 20 energy a spin; too little energy is refused
        AccountApi.Account me = atHome();
        LuckyDrawActivity wheel = wheelWithTheFreeSpinUsed(me);
        LuckyPanView pan = wheel.findViewById(R.id.lpv_lucky_draw_container);

        // the energy was spent on another phone meanwhile: the server refuses the spin
        me.energy = 10;
        tapStart(pan);
        idleUntil(() -> "今日免费次数已用完，能量不足，无法抽奖".equals(ShadowToast.getTextOfLatestToast()));
        // The refused spin costs nothing.
        assertEquals(10, me.energy);

        // the wheel opened again knows: refused on the phone without asking
        LuckyDrawActivity again = openWheel();
        assertEquals("10", text(again, R.id.tv_lucky_draw_power));
        tapStart(again.findViewById(R.id.lpv_lucky_draw_container));
        assertEquals("能量不足", ShadowToast.getTextOfLatestToast());
    }

    /** the wheel, the day's free spin used on prize 402 (nothing won), a further tap showing the energy tip */
    private LuckyDrawActivity wheelWithTheFreeSpinUsed(AccountApi.Account me) throws Exception {
        // The address is saved up front, so the start tap spins instead of opening the address
        // form.
        api.game.useAddress(me, "王小满", "13900001111", "天河路1号", 1, 2, 5);
        LuckyDrawActivity wheel = openWheel();
        LuckyPanView pan = wheel.findViewById(R.id.lpv_lucky_draw_container);
        api.game.rigNext(402);
        tapStart(pan);
        idleUntil(() -> "0".equals(text(wheel, R.id.tv_lucky_draw_free_count)));
        // The rigged outcome wins nothing, so no prize record exists.
        assertEquals(0, api.game.prizes(me).size());
        // With no free spin left, this tap only shows the price tip and makes no draw.
        tapStart(pan);
        awaitDialog(LuckyDrawUseEnergyTipDialog.class);
        return wheel;
    }

    @Test
    public void prizeRecordsChangeAddressAndConfirmReceipt() throws Exception {
        // 12.02
        AccountApi.Account me = atHome();
        api.game.useAddress(me, "王小满", "13900001111", "天河路1号", 1, 2, 5);
        LuckyDrawActivity wheel = openWheel();
        api.game.rigNext(405);
        tapStart(wheel.findViewById(R.id.lpv_lucky_draw_container));
        // The prize list on the server is polled, because the spin's reply arrives off the main
        // thread.
        idleUntil(() -> api.game.prizes(me).size() == 1);
        GameApi.Prize cup = api.game.prizes(me).get(0);

        click(wheel.findViewById(R.id.ll_lucky_draw_record));
        PrizeRecordActivity records = opened(PrizeRecordActivity.class);
        View row = row(records.findViewById(R.id.rv_prize_record_container), 0);
        assertEquals("抽中：儿童水杯", text(row, R.id.tv_adapter_prize_record_title));

        // a new address for this prize, in the address form the record opens
        click(row.findViewById(R.id.tv_adapter_prize_record_modify_address));
        // The record's button only starts the form, so the test builds that screen itself from the
        // started intent and tracks it for teardown.
        Intent edit = HomeSteps.started(AddReceiptGoodsAddressActivity.class);
        AddReceiptGoodsAddressActivity form = HomeSteps.track(org.robolectric.Robolectric.buildActivity(
                AddReceiptGoodsAddressActivity.class, edit).setup());
        // The form opens prefilled with the prize's current address.
        assertEquals("天河路1号", text(form, R.id.et_add_receipt_goods_address_details));
        ((EditText) form.findViewById(R.id.et_add_receipt_goods_address_details)).setText("珠江新城8号");
        click(form.findViewById(R.id.tv_add_receipt_goods_address_save));
        idleUntil(form::isFinishing);
        // Saving writes the new address onto the prize on the server before the form returns.
        assertEquals("珠江新城8号", cup.address.detailedAddress);
        // Hands the form's own result intent back to the records screen, as the platform would on
        // return.
        shadowOf(records).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());

        click(row.findViewById(R.id.tv_adapter_prize_record_make_sure_receive_shopping));
        // The already-received view turning visible marks the confirm request as answered.
        idleUntil(() -> row.findViewById(R.id.tv_adapter_prize_record_already_received_shopping).getVisibility() == View.VISIBLE);
        assertTrue(cup.received);
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());

        // rules: confirmed twice, an address for a received prize, an unknown record
        assertEquals("已确认收货，请勿重复操作", postAsOtherPhone("api/luckDraw/confirmReceipt", "recordId=" + cup.recordId));
        assertEquals("奖品已签收，不能修改地址", postAsOtherPhone("api/luckDraw/setAddress", "recordId=" + cup.recordId
                + "&consigneeName=王&addressPhone=13900001111&detailedAddress=x&province=1&city=2&county=5"));
        // Record id 9999 is assumed not to exist for this account.
        assertEquals("中奖记录不存在", postAsOtherPhone("api/luckDraw/confirmReceipt", "recordId=9999"));
    }

    @Test
    public void blindBoxCostsEnergyAndGivesAPrize() throws Exception {
        // 12.03
        AccountApi.Account me = atHome();
        click(home.findViewById(R.id.iv_home_friend));
        click(awaitDialog(HomeFriendsDialog.class).findViewById(R.id.ll_manghe));
        BlindBoxActivity box = opened(BlindBoxActivity.class);
        java.lang.reflect.Field isAddress = BlindBoxActivity.class.getDeclaredField("mIsAddress");
        isAddress.setAccessible(true);
        // Polls the private field mIsAddress by reflection until it holds the string "0", so the
        // tap below runs after the box has its address answer.
        idleUntil(() -> { try { return "0".equals(isAddress.get(box)); } catch (IllegalAccessException e) { throw new AssertionError(e); } });

        // no delivery address: to the address form first
        click(box.findViewById(R.id.iv_open));
        assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast());
        Intent form = started(AddReceiptGoodsAddressActivity.class);
        api.game.useAddress(me, "王小满", "13900001111", "天河路1号", 1, 2, 5);
        shadowOf(box).receiveResult(form, Activity.RESULT_OK, new Intent());

        api.game.rigNext(422);
        click(box.findViewById(R.id.iv_open));
        BlindResultDialog2 goods = awaitDialog(BlindResultDialog2.class);
        // Opening a box costs 30 energy: 100 - 30 = 70, and the goods prize takes the saved
        // address.
        assertEquals(70, me.energy);
        assertEquals("毛绒小狗", api.game.prizes(me).get(0).title);
        assertEquals("天河路1号", api.game.prizes(me).get(0).address.detailedAddress);
        assertEquals("70", text(home, R.id.tv_home_power));
        // The goods dialog is dismissed so the next awaitDialog finds only the second result.
        goods.dismiss();

        api.game.rigNext(421);
        click(box.findViewById(R.id.iv_img));
        idleUntil(() -> api.game.prizes(me).size() == 2);
        awaitDialog(BlindResultDialog.class);
        // 70 - 30 + 40 = 80, so this rigged box prize gives 40 energy back.
        assertEquals(80, me.energy);

        // rule: 30 energy a box
        me.energy = 29;
        click(box.findViewById(R.id.iv_open));
        idleUntil(() -> "能量不足，拆盲盒需要30能量".equals(ShadowToast.getTextOfLatestToast()));
        // The refused open adds no prize.
        assertEquals(2, api.game.prizes(me).size());
    }
}
