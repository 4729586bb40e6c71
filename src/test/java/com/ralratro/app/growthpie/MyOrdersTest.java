/*
 * Robolectric tests drive the app's order screens against an in-process ApiServer that logIn
 * starts before each test, with an account logged in through ShopSteps. Each test arranges orders
 * directly on the server (makeOrder, markPaid, ship, finish, acceptRefund). It then opens screens,
 * switches their tabs through page, clicks row buttons and checks the started intents, toasts,
 * list rows and the server's order objects. Some steps skip the screens and post form requests
 * carrying the app's stored token through post. Asynchronous work is waited on with the idle,
 * idleUntil, tick and tickUntil helpers, and close shuts every screen opened through steps after
 * each test.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.intent;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static com.ralratro.app.growthpie.ShopSteps.column;
import static com.ralratro.app.growthpie.ShopSteps.showing;
import static com.ralratro.app.growthpie.ShopSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.growthpie.event.WxPayEvent;
import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.mine.activity.GoodsEvaluateActivity;
import com.ralratro.app.growthpie.ui.mine.activity.MyOrderActivity;
import com.ralratro.app.growthpie.ui.mine.activity.RefundAftermarketActivity;
import com.ralratro.app.growthpie.ui.mine.activity.RefundAftermarketDetailsActivity;
import com.ralratro.app.growthpie.ui.mine.activity.RequestRefundActivity;
import com.ralratro.app.growthpie.ui.mine.activity.ShopOrderActivity;
import com.ralratro.app.growthpie.ui.mine.activity.ShopOrderToPayActivity;
import com.ralratro.app.growthpie.ui.mine.activity.TestOrderActivity;
import com.ralratro.app.growthpie.ui.shop.activity.AddReceiptGoodsAddressActivity;
import com.ralratro.app.growthpie.ui.shop.activity.ShoppingCartActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;
import com.ralratro.app.server.Orders;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Jobs 10.10–10.16: my orders, shop orders and their actions, paying, evaluating, refunds, after-sales, assessment orders. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    /**
     * Server for the current test, replaced in logIn, so orders made in one test never show in
     * another test's lists or row counts.
     */
    private ApiServer api;
    /**
     * The logged-in account; every order made below belongs to it, so the screens list exactly
     * these orders.
     */
    private AccountApi.Account account;
    /**
     * Shared helper that opens activities, logs in, closes what it opened and owns the clock that
     * the countdown test advances.
     */
    private final ShopSteps steps = new ShopSteps();

    @Before
    public void logIn() throws Exception {
        // The server has to exist before steps.logIn, which logs in against it and returns the
        // account.
        api = ApiServer.start();
        account = steps.logIn(api);
    }

    @After
    public void close() {
        // Closes the screens opened through steps.open, so none of them outlive the test.
        steps.closeAll();
    }

    /** the next started activity of this type, opened */
    private <T extends Activity> T next(Class<T> type) {
        // Takes the next intent from the queue of started activities that LoginSteps keeps.
        Intent started = nextStarted();
        // Fails here, with both class names, if the screen started something other than the
        // expected type.
        assertEquals(type.getName(), className(started));
        // Launches the very intent the app built, so the new screen reads the same extras it would
        // get on a device.
        return steps.open(type, started);
    }

    /** home after the login, its Mine tab (tab 3), then the entry with this id */
    private void mineEntry(int id) {
        // A plain intent is enough because the login in logIn has already stored the session.
        HomeActivity home = steps.open(HomeActivity.class, intent(HomeActivity.class));
        home.findViewById(R.id.ll_mine).performClick();
        idle();
        // The Mine tab is page 3 of the home pager; the check proves the click switched pages.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.vp_home)).getCurrentItem());
        // Drains the intents the home screen started on its own, so the next nextStarted after the
        // entry click returns the entry's intent and not a leftover that would fail next's class
        // check.
        while (LoginSteps.peekStarted() != null) {
            nextStarted();
        }
        // The caller reads the intent this click starts, usually through next.
        home.findViewById(id).performClick();
    }

    /** the page of a tabbed order screen at this index, shown (its scroll done, as frames finish it on a phone), and its list once it holds this many rows */
    private RecyclerView page(FragmentActivity screen, int index, int listId, int rows) throws InterruptedException {
        ((ViewPager) screen.findViewById(screen instanceof RefundAftermarketActivity
                ? R.id.vp_refund_aftermarket_container : R.id.vp_shop_order_container)).setCurrentItem(index, false);
        // Lets the pager attach and resume the fragment of the chosen page before the search
        // below.
        idle();
        // If no fragment is resumed, shown stays null and the getView call below throws.
        Fragment shown = null;
        for (Fragment each : screen.getSupportFragmentManager().getFragments()) {
            // When more than one fragment is resumed, the last one in the manager's list is kept.
            if (each.isResumed()) {
                shown = each;
            }
        }
        // The list id differs per screen, so callers pass it, e.g. rv_refund_aftermarket_container
        // for the after-sales screen.
        RecyclerView list = shown.getView().findViewById(listId);
        // Waits for both the adapter count and the laid-out children, because column, getChildAt
        // and click read views, and views lag behind the adapter's data.
        steps.tickUntil(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        // Reports the real child count if the wait ended without reaching rows.
        assertEquals(rows, list.getChildCount());
        return list;
    }

    private RecyclerView shopOrders(ShopOrderActivity screen, int type, int rows) throws InterruptedException {
        // The index is the tab: in these tests 0 lists all orders, 1 unpaid, 2 paid, and 4
        // finished and cancelled ones, which is why tab 4 grows from one row to two once the
        // unpaid order is cancelled.
        return page(screen, type, R.id.rv_shop_order_container, rows);
    }

    private static void click(RecyclerView list, int row, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // first wait for the rows through page.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
    }

    private void confirm(int confirmId) {
        // Lets the dialog opened by the previous click show before showing looks for the one that
        // holds this id.
        idle();
        Dialog dialog = showing(confirmId);
        dialog.findViewById(confirmId).performClick();
        // Lets the request sent on confirming run and its reply reach the screen.
        steps.tick();
    }

    private Orders.Order paidOrder(int goodsId, int count) {
        // The order starts unpaid; later asserts read its status and details, which change as the
        // server acts on it.
        Orders.Order order = api.shop.makeOrder(account, goodsId, count);
        api.orders.markPaid(order.orderSn);
        return order;
    }

    private Orders.Order doneOrder(int goodsId, int count) {
        Orders.Order order = paidOrder(goodsId, count);
        // The order has to ship before it can finish: paid, then shipped, then done.
        api.myOrders.ship(account, order.orderSn);
        api.myOrders.finish(account, order.orderSn);
        return order;
    }

    /** a request of the logged-in app to the server, as its own screens send it elsewhere; the reply's text */
    private String post(String path, String... nameValues) throws Exception {
        // Names and values alternate, so an odd count throws at nameValues[i + 1]; e.g.
        // ("orderSn", sn, "orderSignType", "1") gives two fields.
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < nameValues.length; i += 2) {
            form.add(nameValues[i], nameValues[i + 1]);
        }
        // The header joins the token type and access token that the login saved in SpUtils, so the
        // server treats the request as the logged-in account.
        Request request = new Request.Builder().url(api.url() + path).post(form.build())
                .header("Authorization", SpUtils.getInstance().get("token_type", "") + " " + SpUtils.getInstance().get("access_token", ""))
                .build();
        // try-with-resources closes the response; the body text is returned whatever the HTTP
        // status, so callers look for the message inside it.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** books the assessment service for a new baby as the booking form does (api/helper/familyAssessment), in the first free half day */
    private Orders.Order bookAssessment() throws Exception {
        // The baby is eight months old today, passed as an ISO date string.
        AccountApi.Baby baby = api.accounts.addBaby(account, "小满", 1, LocalDate.now().minusMonths(8).toString());
        // Uploads a three-byte file only to get a stored id for avatarId.
        int photo = api.store(account, "baby.png", "image/png", new byte[]{1, 2, 3}).id;
        // Ten tries cover five days with two half days each.
        for (int slot = 0; slot < 10; slot++) {
            // subscribeSetId is the date in yyyyMMdd form plus the half, 1 or 2; e.g. slot 3 gives
            // the day after tomorrow (1 + 3 / 2 = 2 days on) with half 2 (1 + 3 % 2).
            String reply = post("api/helper/familyAssessment", "studentId", String.valueOf(baby.id), "name", "小满",
                    "birthday", baby.birthday, "gestationWeek", "39", "phone", account.phone, "deliveryType", "1",
                    "gestationalDiseases", "无", "birthWeight", "3.2", "familyMedicalHistory", "无", "avatarId", String.valueOf(photo),
                    "subscribeSetId", LocalDate.now().plusDays(1 + slot / 2).format(DateTimeFormatter.BASIC_ISO_DATE) + (1 + slot % 2));
            // A reply that holds an orderSn key means the booking succeeded; a refused slot leads
            // to the next one.
            if (reply.contains("\"orderSn\"")) {
                // The regex keeps the word characters of the orderSn value, and the server's own
                // order object is returned so its status can be watched.
                return api.orders.order(reply.replaceAll("(?s).*\"orderSn\":\"(\\w+)\".*", "$1"));
            }
        }
        // Every slot was refused.
        throw new AssertionError("no half day free");
    }

    private String toast() {
        // Only the latest toast is kept, so callers read it right after the action that shows it.
        return ShadowToast.getTextOfLatestToast();
    }

    /** waits for the reply's message to show */
    private void expectToast(String message) throws InterruptedException {
        // Waits until the screen's reply is shown; the assert then reports the real text if the
        // wait ended without it.
        idleUntil(() -> message.equals(toast()));
        assertEquals(message, toast());
    }

    @Test
    public void myOrdersHubOpensShopAssessmentAndJdOrders() throws Exception { // 10.10
        mineEntry(R.id.ll_mine_shop_order);
        // The hub is the screen started by the Mine entry.
        MyOrderActivity hub = next(MyOrderActivity.class);
        hub.findViewById(R.id.ll_my_order).performClick();
        // Only the class of the started intent is checked; the shop order screen is not opened
        // here.
        assertEquals(ShopOrderActivity.class.getName(), className(nextStarted()));
        hub.findViewById(R.id.ll_ceping_order).performClick();
        assertEquals(TestOrderActivity.class.getName(), className(nextStarted()));

        // JD orders: asked first, then the JD stand-in (no JD app) hands the order page on to a viewer
        hub.findViewById(R.id.ll_jd_order).performClick();
        // The link-out first asks through a dialog with a title, and the check reads its tip text
        // from the dialog's window.
        assertEquals("是否进入京东商城？", text(showing(R.id.tv_dialog_tip_with_title_tip).getWindow().getDecorView(), R.id.tv_dialog_tip_with_title_tip));
        confirm(R.id.tv_dialog_tip_with_title_confirm);
        // Confirming starts a view intent for a web page of orders, which any browser may handle.
        Intent jd = nextStarted();
        assertEquals(Intent.ACTION_VIEW, jd.getAction());
        assertEquals("https://home.m.jd.com/newAllOrders/newAllOrders.action", jd.getDataString());
    }

    @Test
    public void shopOrdersByStatusWithTheirActions() throws Exception { // 10.11
        // Three orders in three states: goods 102 twice unpaid, 103 once paid, 201 three times
        // done.
        Orders.Order unpaid = api.shop.makeOrder(account, 102, 2);
        Orders.Order paid = paidOrder(103, 1);
        Orders.Order done = doneOrder(201, 3);
        ShopOrderActivity screen = steps.open(ShopOrderActivity.class, intent(ShopOrderActivity.class));
        // Tab 0 lists all three, newest first, so row 0 is the done order and row 2 the unpaid
        // one.
        RecyclerView all = shopOrders(screen, 0, 3);
        assertEquals(List.of("木质拼图套装", "婴儿湿巾 80抽", "宝宝防胀气奶瓶"), column(all, R.id.tv_adapter_shop_order_title));
        // The first and last prices are the done and unpaid totals; ￥25.00 matches the money extra
        // checked further down.
        assertEquals(List.of("￥108.00", "￥9.90", "￥25.00"), column(all, R.id.tv_adapter_shop_order_price));
        // Each row's buttons follow its status: the pay group on the unpaid row, refund on the
        // paid row, the finished mark on the done row.
        assertEquals(View.VISIBLE, all.getChildAt(2).findViewById(R.id.ll_adapter_shop_order_obligation).getVisibility());
        assertEquals(View.VISIBLE, all.getChildAt(1).findViewById(R.id.tv_adapter_shop_order_request_refund).getVisibility());
        assertEquals(View.VISIBLE, all.getChildAt(0).findViewById(R.id.iv_adapter_shop_order_finished).getVisibility());
        assertEquals(List.of("订单号：" + paid.orderSn), column(shopOrders(screen, 2, 1), R.id.tv_adapter_shop_order_no));
        assertEquals(List.of("订单号：" + done.orderSn), column(shopOrders(screen, 4, 1), R.id.tv_adapter_shop_order_no));

        // the unpaid one: pay, change its address, cancel
        RecyclerView toPay = shopOrders(screen, 1, 1);
        click(toPay, 0, R.id.tv_adapter_shop_order_to_pay);
        // The pay intent carries the order number and its amount as a double.
        Intent pay = nextStarted();
        assertEquals(ShopOrderToPayActivity.class.getName(), className(pay));
        assertEquals(unpaid.orderSn, pay.getStringExtra("orderSn"));
        assertEquals(25.0, pay.getDoubleExtra("money", 0), 0.001);

        click(toPay, 0, R.id.tv_adapter_shop_order_modify_order);
        // The intent is kept because receiveResult below has to name the same intent the screen
        // started.
        Intent started = nextStarted();
        AddReceiptGoodsAddressActivity form = steps.open(AddReceiptGoodsAddressActivity.class, started);
        ((EditText) form.findViewById(R.id.et_add_receipt_goods_address_details)).setText("新华路9号");
        form.findViewById(R.id.tv_add_receipt_goods_address_save).performClick();
        // Saving sends the address to the server and finishes the form.
        idleUntil(form::isFinishing);
        // The order object itself now holds the new address in its details.
        assertEquals("新华路9号", ((Map<?, ?>) unpaid.details.get("address")).get("detailedAddress"));
        // 10.11: page 0, left while 待收货/已完成 were shown, no longer holds the order: no crash, the order shown gets it
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline());
        // Delivers the form's result to the order screen, the way returning from the form does.
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        idle();
        // Restores the io scheduler so later requests run off this thread again.
        RxJavaPlugins.setIoSchedulerHandler(null);
        assertEquals(List.of(), crashes);
        steps.tick();
        // Reopening the form from the unpaid tab shows the saved address, so that row was reloaded
        // with it.
        click(toPay, 0, R.id.tv_adapter_shop_order_modify_order);
        assertEquals("新华路9号", text(next(AddReceiptGoodsAddressActivity.class), R.id.et_add_receipt_goods_address_details));

        steps.tick();
        click(toPay, 0, R.id.tv_adapter_shop_order_cancel_order);
        confirm(R.id.tv_dialog_tip_no_title_confirm);
        // A cancelled order leaves the unpaid tab.
        idleUntil(() -> toPay.getAdapter().getItemCount() == 0);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(Orders.CANCELLED, unpaid.status);

        // the paid one: request a refund; the done one: evaluate, buy again (its goods go back into the cart)
        click(shopOrders(screen, 2, 1), 0, R.id.tv_adapter_shop_order_request_refund);
        Intent refund = nextStarted();
        assertEquals(RequestRefundActivity.class.getName(), className(refund));
        assertEquals(paid.orderSn, refund.getStringExtra("orderSn"));
        // Tab 4 now holds two rows, the done order and the cancelled one; row 0 is the done one,
        // since evaluate carries goods 201.
        RecyclerView finished = shopOrders(screen, 4, 2);
        click(finished, 0, R.id.tv_adapter_shop_order_evaluate_order);
        Intent evaluate = nextStarted();
        assertEquals(GoodsEvaluateActivity.class.getName(), className(evaluate));
        assertEquals(201, evaluate.getIntExtra("goodsId", 0));
        click(finished, 0, R.id.tv_adapter_shop_order_buy_again);
        // Buy again waits for a server reply before it opens the cart.
        idleUntil(() -> LoginSteps.peekStarted() != null);
        Intent cart = nextStarted();
        assertEquals(ShoppingCartActivity.class.getName(), className(cart));
        // The cart screen receives the goods ids, and the server cart holds the done order's 201
        // with its count of 3.
        assertEquals(List.of(201), cart.getIntegerArrayListExtra("goodsIdList"));
        assertEquals(Map.of(201, 3), api.shop.cart(account));
    }

    @Test
    public void payUnpaidShopOrderWithin15Minutes() throws Exception { // 10.12
        Orders.Order order = api.shop.makeOrder(account, 102, 2);
        ShopOrderActivity list = steps.open(ShopOrderActivity.class, intent(ShopOrderActivity.class));
        RecyclerView rows = shopOrders(list, 0, 1);
        click(rows, 0, R.id.tv_adapter_shop_order_to_pay);
        ShopOrderToPayActivity pay = next(ShopOrderToPayActivity.class);
        // The countdown text is empty until the pay screen has loaded the order.
        steps.tickUntil(() -> !text(pay, R.id.tv_shop_order_to_pay_time).isEmpty());
        assertEquals("￥25.00", text(pay, R.id.tv_shop_order_to_pay_price));
        // A fresh order has almost 15 minutes left, so the remaining time starts with 1.
        assertTrue(text(pay, R.id.tv_shop_order_to_pay_time).startsWith("剩余支付时间：1"));

        // WeChat: no WeChat app; Alipay: the shop signs the order, the Alipay stand-in answers 6001
        pay.findViewById(R.id.tv_shop_order_to_pay).performClick();
        idle();
        assertEquals("未安装微信", toast());
        steps.tick();
        // Choosing the other option and paying comes back cancelled; the order stays unpaid and
        // the screen stays open.
        pay.findViewById(R.id.ll_shop_order_to_pay_zfb).performClick();
        steps.tick();
        pay.findViewById(R.id.tv_shop_order_to_pay).performClick();
        expectToast("支付已取消");
        assertEquals(Orders.UNPAID, order.status);
        assertFalse(pay.isFinishing());

        // a paid result, as only a test plays it: the provider's notice and WeChat's answer; the row moves on to 待发货
        api.orders.markPaid(order.orderSn);
        EventBus.getDefault().post(new WxPayEvent(BaseResp.ErrCode.ERR_OK));
        // The row loses its pay group once the list reloads, which shows the event reached the
        // list too.
        idleUntil(() -> rows.getChildAt(0).findViewById(R.id.ll_adapter_shop_order_obligation).getVisibility() != View.VISIBLE);
        assertTrue(pay.isFinishing());
        assertEquals("支付成功", toast());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.tv_adapter_shop_order_request_refund).getVisibility());

        // the countdown closes an unpaid order's pay screen after 15 minutes
        Orders.Order other = api.shop.makeOrder(account, 103, 1);
        // Opened directly with the same extras the list sends.
        ShopOrderToPayActivity again = steps.open(ShopOrderToPayActivity.class, intent(ShopOrderToPayActivity.class)
                .putExtra("orderSn", other.orderSn).putExtra("money", other.amount));
        steps.tickUntil(() -> !text(again, R.id.tv_shop_order_to_pay_time).isEmpty());
        // 14 minutes leave the screen open.
        steps.clock.advanceTimeBy(14, TimeUnit.MINUTES);
        idle();
        assertFalse(again.isFinishing());
        // Further ticks pass the 15-minute mark; the screen closes but the order itself stays
        // unpaid.
        steps.tickUntil(again::isFinishing);
        assertEquals(Orders.UNPAID, other.status);
    }

    @Test
    public void evaluateReceivedGoodsWithPhotos() throws Exception { // 10.13
        // Camera and storage permissions are granted up front, so the picker opens without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Orders.Order order = doneOrder(102, 1);
        ShopOrderActivity list = steps.open(ShopOrderActivity.class, intent(ShopOrderActivity.class));
        RecyclerView done = shopOrders(list, 4, 1);
        assertEquals("评价", text(done.getChildAt(0), R.id.tv_adapter_shop_order_evaluate_order));
        click(done, 0, R.id.tv_adapter_shop_order_evaluate_order);
        GoodsEvaluateActivity form = next(GoodsEvaluateActivity.class);

        RecyclerView images = form.findViewById(R.id.rv_goods_evaluate_image);
        idle();
        // The first image cell is the add button.
        images.getChildAt(0).findViewById(R.id.iv_adapter_goods_evaluate_add).performClick();
        Intent picker = nextStarted();
        File png = new File(form.getCacheDir(), "goods.png");
        // Writes a real 32 by 32 PNG into the cache, so the screen can load and upload it.
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", png);
        // Returns the file's URI as the picker's result.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The image list grows from the add cell alone to 2 items.
        idleUntil(() -> images.getAdapter().getItemCount() == 2);
        ((com.ralratro.app.common.widget.RatingBar) form.findViewById(R.id.rb_goods_evaluate_score)).setStar(4f);
        assertEquals("满意", text(form, R.id.tv_goods_evaluate_score));
        ((EditText) form.findViewById(R.id.et_goods_evaluate_content)).setText("面料柔软，尺码合适");
        // The counter shows the characters left: the text is 9 characters and the limit 200, so
        // 200 - 9 = 191.
        assertEquals("191/200", text(form, R.id.tv_goods_evaluate_content_size));
        steps.tick();
        form.findViewById(R.id.tv_goods_evaluate_submit).performClick();
        idleUntil(form::isFinishing);
        assertEquals("评价成功", toast());
        // The server records the evaluated goods id on the order.
        assertEquals(List.of(102), order.details.get("evaluated"));

        // the row shows it evaluated; the goods' comments show the text, the stars and the photo
        idleUntil(() -> "已评价".equals(text(done.getChildAt(0), R.id.tv_adapter_shop_order_evaluate_order)));
        // Once evaluated, the button is disabled.
        assertFalse(done.getChildAt(0).findViewById(R.id.tv_adapter_shop_order_evaluate_order).isEnabled());
        // Reads the goods' comments back through the API to check the text, the 4 stars and the
        // uploaded file name.
        String comments = post("api/goods/goodsComment", "goodsId", "102");
        assertTrue(comments.contains("面料柔软，尺码合适") && comments.contains("\"star\":4.0") && comments.contains("goods.png"));
    }

    @Test
    public void requestRefundWithReason() throws Exception { // 10.14
        Orders.Order order = paidOrder(102, 1);
        ShopOrderActivity list = steps.open(ShopOrderActivity.class, intent(ShopOrderActivity.class));
        click(shopOrders(list, 2, 1), 0, R.id.tv_adapter_shop_order_request_refund);
        RequestRefundActivity form = next(RequestRefundActivity.class);
        idle();
        form.findViewById(R.id.ll_request_refund_reason).performClick();
        idle();
        Dialog reasons = showing(R.id.rv_refund_reason_container);
        RecyclerView choices = reasons.findViewById(R.id.rv_refund_reason_container);
        // The reason dialog loads five reasons.
        idleUntil(() -> choices.getChildCount() == 5);
        // The second reason, index 1, reaches the server as reasonType 2.
        choices.getChildAt(1).performClick();
        reasons.findViewById(R.id.tv_refund_reason_confirm).performClick();
        assertEquals("商品与描述不符", text(form, R.id.tv_request_refund_reason));
        ((EditText) form.findViewById(R.id.et_request_refund_contact)).setText("王小满");
        ((EditText) form.findViewById(R.id.et_request_refund_way)).setText("13800001111");
        steps.tick();
        form.findViewById(R.id.tv_request_refund_confirm).performClick();
        confirm(R.id.tv_dialog_tip_no_title_confirm);
        idleUntil(form::isFinishing);
        assertEquals("退款申请已提交", toast());
        // The order is now refunding, and its details keep the request's fields.
        assertEquals(Orders.REFUNDING, order.status);
        Map<?, ?> refund = (Map<?, ?>) order.details.get("refund");
        assertEquals(2, refund.get("reasonType"));
        assertEquals("王小满", refund.get("contactsName"));

        // the list, opened again, shows the request under way
        ShopOrderActivity again = steps.open(ShopOrderActivity.class, intent(ShopOrderActivity.class));
        // A fresh list screen shows the paid tab's button as refunding and disabled.
        View row = shopOrders(again, 2, 1).getChildAt(0);
        assertEquals("退款中", text(row, R.id.tv_adapter_shop_order_request_refund));
        assertFalse(row.findViewById(R.id.tv_adapter_shop_order_request_refund).isEnabled());
    }

    @Test
    public void afterSalesListAndDetail() throws Exception { // 10.15
        Orders.Order refunded = paidOrder(101, 1);
        Orders.Order asked = paidOrder(103, 2);
        // orderSignType 1 marks a shop order; assessment orders use 3.
        post("api/ucenter/mallApplyRefund", "orderSn", refunded.orderSn, "orderSignType", "1", "reasonType", "1",
                "contactsName", "王小满", "phone", "13800001111");
        // Only the first request is accepted; the second stays pending.
        api.myOrders.acceptRefund(account, refunded.orderSn);
        post("api/ucenter/mallApplyRefund", "orderSn", asked.orderSn, "orderSignType", "1", "reasonType", "3",
                "contactsName", "王小满", "phone", "13800001111");

        mineEntry(R.id.ll_mine_refund_after);
        RefundAftermarketActivity screen = next(RefundAftermarketActivity.class);
        // Tab 0 lists only requests still under way.
        RecyclerView underWay = page(screen, 0, R.id.rv_refund_aftermarket_container, 1);
        assertEquals(List.of(asked.orderSn), column(underWay, R.id.tv_adapter_refund_aftermarket_no));
        assertEquals("退款中", text(underWay.getChildAt(0), R.id.tv_adapter_refund_aftermarket_status));
        // Tab 1 lists all requests, newest first.
        RecyclerView all = page(screen, 1, R.id.rv_refund_aftermarket_container, 2);
        assertEquals(List.of(asked.orderSn, refunded.orderSn), column(all, R.id.tv_adapter_refund_aftermarket_no));
        View done = all.getChildAt(1);
        assertEquals("退款成功", text(done, R.id.tv_adapter_refund_aftermarket_status));
        // The refunded amount, one unit of goods 101, is shown only once the refund is done.
        assertEquals("￥59.00", text(done, R.id.tv_adapter_refund_aftermarket_refund_price));
        assertEquals(View.VISIBLE, done.findViewById(R.id.tv_adapter_refund_aftermarket_refund_price).getVisibility());
        // An accepted refund leaves the order cancelled.
        assertEquals(Orders.CANCELLED, refunded.status);

        click(all, 1, R.id.tv_adapter_refund_aftermarket_details);
        RefundAftermarketDetailsActivity details = next(RefundAftermarketDetailsActivity.class);
        assertEquals("退款成功", text(details, R.id.tv_refund_aftermarket_details_status));
        // The detail text names the reason that reasonType 1 stands for.
        assertTrue(text(details, R.id.tv_refund_aftermarket_details_desc).contains("退款原因：不想要了"));
        RecyclerView goods = details.findViewById(R.id.rv_refund_aftermarket_details_goods);
        idleUntil(() -> goods.getChildCount() == 1);
        assertEquals("婴儿纯棉连体衣", text(goods.getChildAt(0), R.id.tv_adapter_refund_aftermarket_goods_title));
    }

    @Test
    public void assessmentOrdersCancelPayRefundDelete() throws Exception { // 10.16
        // Each booking takes the next free half-day slot, so two calls give two orders.
        Orders.Order toCancel = bookAssessment();
        Orders.Order toPay = bookAssessment();
        mineEntry(R.id.ll_mine_shop_order);
        next(MyOrderActivity.class).findViewById(R.id.ll_ceping_order).performClick();
        TestOrderActivity screen = next(TestOrderActivity.class);
        // Both bookings are unpaid, listed newest first.
        RecyclerView unpaid = page(screen, 1, R.id.rv_shop_order_container, 2);
        assertEquals(List.of("订单编号：" + toPay.orderSn, "订单编号：" + toCancel.orderSn), column(unpaid, R.id.tv_order_no));
        assertEquals("订单名称：儿童发育测评服务", text(unpaid.getChildAt(0), R.id.tv_title));
        assertEquals("订单金额：￥199.00", text(unpaid.getChildAt(0), R.id.tv_price));

        // Row 1 is the older booking, toCancel.
        click(unpaid, 1, R.id.tv_cancel_order);
        confirm(R.id.tv_dialog_tip_no_title_confirm);
        // Waits for both the server status and the list losing the row.
        idleUntil(() -> toCancel.status == Orders.CANCELLED && unpaid.getChildCount() == 1);
        assertEquals("订单已取消", toast());

        // pay: the generic sign endpoints (type 3); Alipay's stand-in leaves it unpaid, then a test plays the paid result
        click(unpaid, 0, R.id.tv_to_pay);
        Intent payIntent = nextStarted();
        // Assessment orders pay through the generic sign endpoints, type 3.
        assertEquals(3, payIntent.getIntExtra("orderSignType", 0));
        ShopOrderToPayActivity pay = steps.open(ShopOrderToPayActivity.class, payIntent);
        assertEquals("￥199.00", text(pay, R.id.tv_shop_order_to_pay_price));
        steps.tick();
        pay.findViewById(R.id.ll_shop_order_to_pay_zfb).performClick();
        steps.tick();
        pay.findViewById(R.id.tv_shop_order_to_pay).performClick();
        expectToast("支付已取消");
        assertEquals(Orders.UNPAID, toPay.status);
        // As in the shop test, the server is marked paid before the event so the reload sees it.
        api.orders.markPaid(toPay.orderSn);
        EventBus.getDefault().post(new WxPayEvent(BaseResp.ErrCode.ERR_OK));
        // The paid tab offers a refund while the assessment day is still ahead.
        RecyclerView paid = page(screen, 2, R.id.rv_shop_order_container, 1);
        assertEquals(View.VISIBLE, paid.getChildAt(0).findViewById(R.id.tv_refund).getVisibility());

        // refund before the day of the assessment
        paid.getChildAt(0).findViewById(R.id.tv_refund).performClick();
        confirm(R.id.tv_dialog_tip_no_title_confirm);
        // The row stays in the paid tab but shows the refund under way, and its button is
        // disabled.
        idleUntil(() -> toPay.status == Orders.REFUNDING && paid.getChildCount() == 1 && "退款中".equals(text(paid.getChildAt(0), R.id.tv_refund)));
        assertFalse(paid.getChildAt(0).findViewById(R.id.tv_refund).isEnabled());

        // delete the cancelled one: it leaves the lists
        RecyclerView cancelled = page(screen, 4, R.id.rv_shop_order_container, 1);
        cancelled.getChildAt(0).findViewById(R.id.tv_delete_order).performClick();
        confirm(R.id.tv_dialog_tip_no_title_confirm);
        // Deleting sets a deleted flag on the server and drops the row.
        idleUntil(() -> Boolean.TRUE.equals(toCancel.details.get("deleted")) && cancelled.getAdapter().getItemCount() == 0);
        assertEquals("删除成功", toast());
    }

    @Test
    public void refusedActionsShowTheServersMessage() throws Exception { // 10.11–10.16 rules
        // cancel only an unpaid order: the list still shows one that was paid meanwhile
        Orders.Order order = api.shop.makeOrder(account, 102, 1);
        ShopOrderActivity list = steps.open(ShopOrderActivity.class, intent(ShopOrderActivity.class));
        RecyclerView unpaid = shopOrders(list, 1, 1);
        // Paid after the list loaded, so the row still offers cancel.
        api.orders.markPaid(order.orderSn);
        click(unpaid, 0, R.id.tv_adapter_shop_order_cancel_order);
        confirm(R.id.tv_dialog_tip_no_title_confirm);
        expectToast("订单已支付或已关闭，不能取消");
        // The refused cancel leaves the order paid.
        assertEquals(Orders.PAID, order.status);

        // pay within 15 minutes only
        Orders.Order late = api.shop.makeOrder(account, 103, 1);
        // Pushes the creation time back by the pay limit plus one second, so the order is past its
        // 15 minutes.
        late.createdAt -= Orders.PAY_LIMIT_MS + 1000;
        ShopOrderToPayActivity pay = steps.open(ShopOrderToPayActivity.class, intent(ShopOrderToPayActivity.class)
                .putExtra("orderSn", late.orderSn).putExtra("money", late.amount));
        steps.tick();
        pay.findViewById(R.id.ll_shop_order_to_pay_zfb).performClick();
        steps.tick();
        pay.findViewById(R.id.tv_shop_order_to_pay).performClick();
        expectToast("订单已超时，请重新下单");

        // evaluate only a finished order: the cancelled row's evaluate button is refused
        post("api/ucenter/orderCancel", "orderSn", late.orderSn, "orderSignType", "1");
        RecyclerView closed = shopOrders(list, 4, 1);
        click(closed, 0, R.id.tv_adapter_shop_order_evaluate_order);
        GoodsEvaluateActivity form = next(GoodsEvaluateActivity.class);
        steps.tick();
        form.findViewById(R.id.tv_goods_evaluate_submit).performClick();
        expectToast("订单未完成，不能评价");
        assertFalse(form.isFinishing());

        // refund only a paid or shipped order, with a valid phone: the form was opened while it was shipped
        Orders.Order shipped = paidOrder(201, 1);
        api.myOrders.ship(account, shipped.orderSn);
        RequestRefundActivity refund = steps.open(RequestRefundActivity.class, intent(RequestRefundActivity.class)
                .putExtra("orderSn", shipped.orderSn));
        idle();
        refund.findViewById(R.id.ll_request_refund_reason).performClick();
        idle();
        Dialog reasons = showing(R.id.rv_refund_reason_container);
        RecyclerView choices = reasons.findViewById(R.id.rv_refund_reason_container);
        idleUntil(() -> choices.getChildCount() == 5);
        choices.getChildAt(0).performClick();
        reasons.findViewById(R.id.tv_refund_reason_confirm).performClick();
        ((EditText) refund.findViewById(R.id.et_request_refund_contact)).setText("王小满");
        ((EditText) refund.findViewById(R.id.et_request_refund_way)).setText("12345");
        steps.tick();
        refund.findViewById(R.id.tv_request_refund_confirm).performClick();
        confirm(R.id.tv_dialog_tip_no_title_confirm);
        expectToast("请输入正确的联系电话");
        // Finishing the order after the form opened makes the next, valid request refused on
        // status.
        api.myOrders.finish(account, shipped.orderSn);
        ((EditText) refund.findViewById(R.id.et_request_refund_way)).setText("13800001111");
        steps.tick();
        refund.findViewById(R.id.tv_request_refund_confirm).performClick();
        confirm(R.id.tv_dialog_tip_no_title_confirm);
        expectToast("该订单不能申请退款");
        assertEquals(Orders.DONE, shipped.status);

        // buy again and delete only finished or cancelled orders; evaluate a goods once; never another's order
        assertTrue(post("api/ucenter/againBuy", "orderSn", order.orderSn).contains("订单未完成，不能再次购买"));
        assertTrue(post("api/ucenter/orderDelete", "orderSn", order.orderSn, "orderSignType", "1").contains("只能删除已完成或已取消的订单"));
        // The shipped order is done by now; the same evaluation is accepted once and refused the
        // second time.
        String[] evaluation = {"orderSn", shipped.orderSn, "goodsId", "201", "star", "5", "content", "好"};
        assertTrue(post("api/ucenter/mallGoodsEvaluate", evaluation).contains("评价成功"));
        assertTrue(post("api/ucenter/mallGoodsEvaluate", evaluation).contains("该商品已评价"));
        // Another account's order cannot be seen as this account's: cancelling it answers not
        // found and leaves it unpaid.
        Orders.Order theirs = api.shop.makeOrder(api.accounts.createAccount(LoginSteps.unusedPhone(api), "secret123"), 101, 1);
        assertTrue(post("api/ucenter/orderCancel", "orderSn", theirs.orderSn, "orderSignType", "1").contains("订单不存在"));
        assertEquals(Orders.UNPAID, theirs.status);
    }
}
