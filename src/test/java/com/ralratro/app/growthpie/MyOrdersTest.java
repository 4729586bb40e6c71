package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Jobs 10.10–10.16: my orders, shop orders and their actions, paying, evaluating, refunds, after-sales, assessment orders. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    private ApiServer api;
    private AccountApi.Account account;
    private final ShopSteps steps = new ShopSteps();
    /** the clock of click throttles and the pay screen's countdown */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void logIn() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        api = ApiServer.start();
        account = LoginSteps.logInWithFamily(api);
    }

    @After
    public void close() {
        steps.closeAll();
        RxJavaPlugins.reset();
    }

    private void tick() {
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
    }

    private void until(BooleanSupplier done) throws InterruptedException {
        idleUntil(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return done.getAsBoolean();
        });
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** the next started activity of this type, opened */
    private <T extends Activity> T next(Class<T> type) {
        Intent started = nextStarted();
        assertEquals(type.getName(), className(started));
        return steps.open(type, started);
    }

    /** home after the login, its Mine tab (tab 3), then the entry with this id */
    private void mineEntry(int id) {
        HomeActivity home = steps.open(HomeActivity.class, intent(HomeActivity.class));
        home.findViewById(R.id.ll_mine).performClick();
        idle();
        assertEquals(3, ((ViewPager) home.findViewById(R.id.vp_home)).getCurrentItem());
        while (LoginSteps.peekStarted() != null) {
            nextStarted();
        }
        home.findViewById(id).performClick();
    }

    /** the page of a tabbed order screen at this index, shown, and its list once it holds this many rows */
    private RecyclerView page(FragmentActivity screen, int index, int listId, int rows) throws InterruptedException {
        ((ViewPager) screen.findViewById(screen instanceof RefundAftermarketActivity
                ? R.id.vp_refund_aftermarket_container : R.id.vp_shop_order_container)).setCurrentItem(index);
        idle();
        Fragment shown = null;
        for (Fragment each : screen.getSupportFragmentManager().getFragments()) {
            if (each.isResumed()) {
                shown = each;
            }
        }
        RecyclerView list = shown.getView().findViewById(listId);
        until(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    private RecyclerView shopOrders(ShopOrderActivity screen, int type, int rows) throws InterruptedException {
        return page(screen, type, R.id.rv_shop_order_container, rows);
    }

    private static void click(RecyclerView list, int row, int id) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
    }

    private void confirm(int confirmId) {
        idle();
        Dialog dialog = showing(confirmId);
        dialog.findViewById(confirmId).performClick();
        tick();
    }

    private Orders.Order paidOrder(int goodsId, int count) {
        Orders.Order order = api.shop.makeOrder(account, goodsId, count);
        api.orders.markPaid(order.orderSn);
        return order;
    }

    private Orders.Order doneOrder(int goodsId, int count) {
        Orders.Order order = paidOrder(goodsId, count);
        api.myOrders.ship(account, order.orderSn);
        api.myOrders.finish(account, order.orderSn);
        return order;
    }

    /** books the assessment service for a new baby as the booking form does (api/helper/familyAssessment), days from today */
    private Orders.Order bookAssessment(int days) throws Exception {
        AccountApi.Baby baby = api.accounts.addBaby(account, "小满", 1, LocalDate.now().minusMonths(8).toString());
        int photo = api.store(account, "baby.png", "image/png", new byte[]{1, 2, 3}).id;
        FormBody.Builder form = new FormBody.Builder().add("studentId", String.valueOf(baby.id)).add("name", "小满")
                .add("birthday", baby.birthday).add("gestationWeek", "39").add("phone", account.phone).add("deliveryType", "1")
                .add("gestationalDiseases", "无").add("birthWeight", "3.2").add("familyMedicalHistory", "无")
                .add("avatarId", String.valueOf(photo))
                .add("subscribeSetId", LocalDate.now().plusDays(days).format(DateTimeFormatter.BASIC_ISO_DATE) + "1");
        Request request = new Request.Builder().url(api.url() + "api/helper/familyAssessment").post(form.build())
                .header("Authorization", SpUtils.getInstance().get("token_type", "") + " " + SpUtils.getInstance().get("access_token", ""))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String sn = response.body().string().replaceAll("(?s).*\"orderSn\":\"(\\w+)\".*", "$1");
            return api.orders.order(sn);
        }
    }

    @Test
    public void myOrdersHubOpensShopAssessmentAndJdOrders() throws Exception { // 10.10
        mineEntry(R.id.ll_mine_shop_order);
        MyOrderActivity hub = next(MyOrderActivity.class);
        hub.findViewById(R.id.ll_my_order).performClick();
        assertEquals(ShopOrderActivity.class.getName(), className(nextStarted()));
        hub.findViewById(R.id.ll_ceping_order).performClick();
        assertEquals(TestOrderActivity.class.getName(), className(nextStarted()));

        // JD orders: asked first, then the JD stand-in (no JD app) hands the order page on to a viewer
        hub.findViewById(R.id.ll_jd_order).performClick();
        assertEquals("是否进入京东商城？", text(showing(R.id.tv_dialog_tip_with_title_tip).getWindow().getDecorView(), R.id.tv_dialog_tip_with_title_tip));
        confirm(R.id.tv_dialog_tip_with_title_confirm);
        Intent jd = nextStarted();
        assertEquals(Intent.ACTION_VIEW, jd.getAction());
        assertEquals("https://home.m.jd.com/newAllOrders/newAllOrders.action", jd.getDataString());
    }

    @Test
    public void shopOrdersByStatusWithTheirActions() throws Exception { // 10.11
        Orders.Order unpaid = api.shop.makeOrder(account, 102, 2);
        Orders.Order paid = paidOrder(103, 1);
        Orders.Order done = doneOrder(201, 3);
        ShopOrderActivity screen = steps.open(ShopOrderActivity.class, intent(ShopOrderActivity.class));
        RecyclerView all = shopOrders(screen, 0, 3);
        assertEquals(List.of("木质拼图套装", "婴儿湿巾 80抽", "宝宝防胀气奶瓶"), column(all, R.id.tv_adapter_shop_order_title));
        assertEquals(List.of("￥108.00", "￥9.90", "￥25.00"), column(all, R.id.tv_adapter_shop_order_price));
        assertEquals(View.VISIBLE, all.getChildAt(2).findViewById(R.id.ll_adapter_shop_order_obligation).getVisibility());
        assertEquals(View.VISIBLE, all.getChildAt(1).findViewById(R.id.tv_adapter_shop_order_request_refund).getVisibility());
        assertEquals(View.VISIBLE, all.getChildAt(0).findViewById(R.id.iv_adapter_shop_order_finished).getVisibility());
        assertEquals(List.of("订单号：" + paid.orderSn), column(shopOrders(screen, 2, 1), R.id.tv_adapter_shop_order_no));
        assertEquals(List.of("订单号：" + done.orderSn), column(shopOrders(screen, 4, 1), R.id.tv_adapter_shop_order_no));

        // the unpaid one: pay, change its address, cancel
        RecyclerView toPay = shopOrders(screen, 1, 1);
        click(toPay, 0, R.id.tv_adapter_shop_order_to_pay);
        Intent pay = nextStarted();
        assertEquals(ShopOrderToPayActivity.class.getName(), className(pay));
        assertEquals(unpaid.orderSn, pay.getStringExtra("orderSn"));
        assertEquals(25.0, pay.getDoubleExtra("money", 0), 0.001);

        click(toPay, 0, R.id.tv_adapter_shop_order_modify_order);
        Intent started = nextStarted();
        AddReceiptGoodsAddressActivity form = steps.open(AddReceiptGoodsAddressActivity.class, started);
        ((EditText) form.findViewById(R.id.et_add_receipt_goods_address_details)).setText("新华路9号");
        form.findViewById(R.id.tv_add_receipt_goods_address_save).performClick();
        idleUntil(form::isFinishing);
        assertEquals("新华路9号", ((Map<?, ?>) unpaid.details.get("address")).get("detailedAddress"));
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, shadowOf(form).getResultIntent());

        tick();
        click(toPay, 0, R.id.tv_adapter_shop_order_cancel_order);
        confirm(R.id.tv_dialog_tip_no_title_confirm);
        idleUntil(() -> toPay.getAdapter().getItemCount() == 0);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(Orders.CANCELLED, unpaid.status);

        // the paid one: request a refund; the done one: evaluate, buy again (its goods go back into the cart)
        click(shopOrders(screen, 2, 1), 0, R.id.tv_adapter_shop_order_request_refund);
        Intent refund = nextStarted();
        assertEquals(RequestRefundActivity.class.getName(), className(refund));
        assertEquals(paid.orderSn, refund.getStringExtra("orderSn"));
        RecyclerView finished = shopOrders(screen, 4, 2);
        click(finished, 0, R.id.tv_adapter_shop_order_evaluate_order);
        Intent evaluate = nextStarted();
        assertEquals(GoodsEvaluateActivity.class.getName(), className(evaluate));
        assertEquals(201, evaluate.getIntExtra("goodsId", 0));
        click(finished, 0, R.id.tv_adapter_shop_order_buy_again);
        idleUntil(() -> LoginSteps.peekStarted() != null);
        Intent cart = nextStarted();
        assertEquals(ShoppingCartActivity.class.getName(), className(cart));
        assertEquals(List.of(201), cart.getIntegerArrayListExtra("goodsIdList"));
        assertEquals(Map.of(201, 3), api.shop.cart(account));
    }
}
