/*
 * Exercises the parenting-education hub through its screens against the test ApiServer. In one
 * test a paid audio category is bought and cancelled, then bought again and paid. In the other the
 * suggestion dialog refuses empty input. Each test gets a new EducationSteps, which puts a test
 * clock in place of RxJava's computation scheduler for the click throttle and records the opened
 * screens; @After destroys them and resets RxJava. Payment results are fed back by hand: the
 * purchase screen's result code goes to the store list through receiveResult, and WeChat's success
 * goes through EducationSteps.weChatPaid.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.EducationSteps.rowText;
import static com.ralratro.app.growthpie.EducationSteps.rows;
import static com.ralratro.app.growthpie.EducationSteps.showing;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.growthpie.ui.home.activity.AudioStoreListActivity;
import com.ralratro.app.growthpie.ui.home.activity.InteractionDetailsBuyActivity;
import com.ralratro.app.growthpie.ui.home.activity.ParentingEducationActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;
import com.ralratro.app.server.Orders;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The parenting-education rules: a paid audio category stays closed until its order is paid; an empty suggestion is refused. */
@RunWith(RobolectricTestRunner.class)
public class EducationRulesTest {

    private ApiServer api;
    private AccountApi.Account account;
    private EducationSteps steps;

    @Before
    public void logIn() throws Exception {
        // The EducationSteps constructor installs the click clock, so it has to exist before any
        // screen subscribes to clicks.
        steps = new EducationSteps();
        api = ApiServer.start();
        account = LoginSteps.logInWithFamily(api);
    }

    @After
    public void closeScreens() {
        steps.close();
    }

    /** back from the purchase screen (by the back key unless it closed itself) to the list, which checks the category again */
    private void backFromBuying(AudioStoreListActivity store, Intent buying, InteractionDetailsBuyActivity buy) throws Exception {
        // A purchase screen that already finished itself, as after a paid result, is not sent back
        // again. Either way its result code is then handed to the store list, as the framework
        // would do.
        if (!buy.isFinishing()) {
            buy.onBackPressed();
        }
        shadowOf(store).receiveResult(buying, shadowOf(buy).getResultCode(), null);
        // The list shows a loading dialog while it checks the category again. Waiting for that
        // dialog to close lets the dialog checks that follow see the final state.
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
    }

    // 08.03 / 08.04: the whole paid category is bought; until its order is paid the list keeps asking
    @Test
    public void aPaidAudioCategoryIsRefusedUntilItsOrderIsPaid() throws Exception {
        ParentingEducationActivity hub = steps.hub();
        ((RadioGroup) hub.findViewById(R.id.rg_parenting_education_menu)).getChildAt(1).performClick();
        RecyclerView categories = hub.findViewById(R.id.rv_audio_store_container);
        // Two categories are expected, and the row at position 1 is the paid one, priced 9.90.
        idleUntil(() -> rows(categories) == 2);
        assertEquals("￥9.90", rowText(categories, 1, R.id.tv_adapter_interaction_price));
        steps.clickRow(categories, 1);
        AudioStoreListActivity store = steps.openStarted(AudioStoreListActivity.class);
        // Opening a category the account hasn't bought shows a confirm dialog with the purchase
        // prompt.
        idleUntil(() -> showing(R.id.tv_dialog_tip_no_title_confirm) != null);
        Dialog ask = showing(R.id.tv_dialog_tip_no_title_confirm);
        assertEquals(store.getString(R.string.confirm_purchase_audio),
                ((TextView) ask.findViewById(R.id.tv_dialog_tip_no_title_tip)).getText().toString());

        steps.click(ask.findViewById(R.id.tv_dialog_tip_no_title_confirm));
        // The list starts the purchase screen for a result. That intent is kept so the result can
        // be routed back to the list later.
        Intent buying = shadowOf(store).getNextStartedActivityForResult().intent;
        InteractionDetailsBuyActivity buy = steps.open(InteractionDetailsBuyActivity.class, buying);
        // Paying with Alipay here ends in the cancelled toast, so the order it created stays
        // unpaid.
        steps.click(buy.findViewById(R.id.ll_pay_type_zfb));
        steps.click(buy.findViewById(R.id.tv_immediate_payment));
        idleUntil(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        // The order is for the whole category: amount 9.9, category 4 and no video id.
        Orders.Order order = api.education.orders(account).get(0);
        assertEquals(9.9, order.amount, 0.001);
        assertEquals(4, order.details.get("categoryId"));
        assertNull(order.details.get("videoId"));

        // unpaid: the list asks again
        backFromBuying(store, buying, buy);
        // Back on the list with the order still unpaid, the purchase prompt is shown again.
        assertNotNull(showing(R.id.tv_dialog_tip_no_title_confirm));

        // bought again with WeChat Pay, paid as only a test can play it: no question, the tracks are counted
        steps.click(showing(R.id.tv_dialog_tip_no_title_confirm).findViewById(R.id.tv_dialog_tip_no_title_confirm));
        Intent buyingAgain = shadowOf(store).getNextStartedActivityForResult().intent;
        InteractionDetailsBuyActivity payAgain = steps.open(InteractionDetailsBuyActivity.class, buyingAgain);
        steps.click(payAgain.findViewById(R.id.ll_pay_type_wx));
        steps.click(payAgain.findViewById(R.id.tv_immediate_payment));
        // The second order brings the count to two. Marking get(0) paid leaves the first order
        // UNPAID, as asserted below, so get(0) is now the new order. weChatPaid then delivers
        // WeChat's success, and the purchase screen finishes by itself.
        idleUntil(() -> api.education.orders(account).size() == 2);
        api.orders.markPaid(api.education.orders(account).get(0).orderSn);
        steps.weChatPaid();
        idleUntil(payAgain::isFinishing);
        backFromBuying(store, buyingAgain, payAgain);
        // The cancelled first order stays unpaid. The category opens because of the second order,
        // so no prompt is shown.
        assertEquals(Orders.UNPAID, order.status);
        assertNull(showing(R.id.tv_dialog_tip_no_title_confirm));
        RecyclerView tracks = store.findViewById(R.id.rv_audio_store_list_audio_list);
        // Tapping the first track raises the server's watch count for 301 from zero to one.
        steps.clickRow(tracks, 0);
        idleUntil(() -> api.education.watchCount(301) == 1);
        assertEquals(1, api.education.watchCount(301));
    }

    // 08.01: an empty field is caught by the dialog, one of blanks only by the server; nothing is kept
    @Test
    public void anEmptySuggestionIsRefused() throws Exception {
        ParentingEducationActivity hub = steps.hub();
        // The title's right button opens the upload dialog. Only the name is filled in, so the
        // dialog's own check refuses the submission with a toast.
        steps.click(hub.findViewById(R.id.tv_common_title_right));
        Dialog upload = showing(R.id.et_dialog_school);
        ((EditText) upload.findViewById(R.id.et_dialog_name)).setText("好饿的毛毛虫");
        steps.click(upload.findViewById(R.id.submit));
        LoginSteps.idle();
        assertEquals("请输入资源类型", ShadowToast.getTextOfLatestToast());

        ((EditText) upload.findViewById(R.id.et_dialog_school)).setText("  ");
        ((EditText) upload.findViewById(R.id.et_dialog_phone)).setText("  ");
        steps.click(upload.findViewById(R.id.submit));
        idleUntil(() -> "请填写资源类型".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请填写资源类型", ShadowToast.getTextOfLatestToast());
        assertTrue(upload.isShowing());
        // Neither attempt stored a suggestion for the account.
        assertTrue(api.education.suggestions(account).isEmpty());
    }
}
