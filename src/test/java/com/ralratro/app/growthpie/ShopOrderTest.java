/*
 * Covers the cart, order submission, the cashier and delivery addresses, plus the server-side
 * refusals behind them. Tests set up server state directly through api.shop and account fields,
 * then drive the screens and check both the views and the server records. submitFromCart builds a
 * cart and walks it to the order screen as a user would. The steps' clock is advanced wherever a
 * screen waits on timed work. Results between activities are handed over by hand with
 * Robolectric's receiveResult.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.intent;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static com.ralratro.app.growthpie.ShopSteps.column;
import static com.ralratro.app.growthpie.ShopSteps.rows;
import static com.ralratro.app.growthpie.ShopSteps.showing;
import static com.ralratro.app.growthpie.ShopSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralratro.app.growthpie.bean.ShoppingCartBean;
import com.ralratro.app.growthpie.ui.home.activity.PayResultActivity;
import com.ralratro.app.growthpie.ui.shop.activity.AddReceiptGoodsAddressActivity;
import com.ralratro.app.growthpie.ui.shop.activity.ReceiptGoodsAddressActivity;
import com.ralratro.app.growthpie.ui.shop.activity.ShopCashierActivity;
import com.ralratro.app.growthpie.ui.shop.activity.ShoppingCartActivity;
import com.ralratro.app.growthpie.ui.shop.activity.SubmitOrderActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;
import com.ralratro.app.server.Orders;
import com.ralratro.app.server.ShopApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;


/** Jobs 09.05–09.08: the cart, submitting an order, the cashier, delivery addresses; then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderTest {

    /**
     * A fresh server per test, so carts, addresses and orders start empty each time.
     */
    private ApiServer api;
    private AccountApi.Account account;
    private final ShopSteps steps = new ShopSteps();

    @Before
    public void logIn() throws Exception {
        api = ApiServer.start();
        account = steps.logIn(api);
    }

    @After
    public void close() {
        steps.closeAll();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
     * must already be bound, which the rows() calls before it ensure.
     */
    private static void click(RecyclerView list, int row, int id) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
    }

    /** the order screen as the cart's settle button opens it (from 1) with these cart lines */
    private SubmitOrderActivity submitFromCart(int... goodsIdAndCount) throws Exception {
        // Clears the cart first, so only the given lines are in the order; arguments come in
        // goodsId, count pairs, and an odd count fails on the i + 1 read.
        api.shop.cart(account).clear();
        for (int i = 0; i < goodsIdAndCount.length; i += 2) {
            api.shop.cart(account).put(goodsIdAndCount[i], goodsIdAndCount[i + 1]);
        }
        ShoppingCartActivity cart = steps.open(ShoppingCartActivity.class, intent(ShoppingCartActivity.class));
        // Expects one row per pair: submitFromCart(101, 1, 201, 2) has four values and so two
        // rows.
        rows(cart.findViewById(R.id.rv_shopping_cart_container), goodsIdAndCount.length / 2);
        cart.findViewById(R.id.ll_shopping_cart_select_all).performClick();
        // Settle becomes enabled only after select-all has taken effect, which needs the clock to
        // move.
        steps.tickUntil(() -> cart.findViewById(R.id.tv_shopping_cart_settlement).isEnabled());
        cart.findViewById(R.id.tv_shopping_cart_settlement).performClick();
        SubmitOrderActivity submit = steps.open(SubmitOrderActivity.class, nextStarted());
        // The total text is empty until the order screen has priced its lines, so an empty total
        // means it is not ready.
        steps.tickUntil(() -> !text(submit, R.id.tv_submit_order_total_price).isEmpty());
        return submit;
    }

    @Test
    public void cartQuantitiesSelectionDeleteAndSettle() throws Exception { // 09.05
        api.shop.cart(account).put(101, 1);
        api.shop.cart(account).put(102, 2);
        ShoppingCartActivity cart = steps.open(ShoppingCartActivity.class, intent(ShoppingCartActivity.class));
        RecyclerView list = rows(cart.findViewById(R.id.rv_shopping_cart_container), 2);
        // Row 0 is goods 102 and row 1 is goods 101, the reverse of the order they were put in;
        // the row clicks below rely on that.
        assertEquals(List.of("宝宝防胀气奶瓶", "婴儿纯棉连体衣"), column(list, R.id.tv_adapter_shopping_cart_title));
        assertEquals(List.of("2", "1"), column(list, R.id.tv_adapter_shopping_cart_count));
        // The minus button is disabled at a count of 1, so the cart never asks for 0.
        assertFalse(list.getChildAt(1).findViewById(R.id.tv_adapter_shopping_cart_sub).isEnabled());

        click(list, 0, R.id.tv_adapter_shopping_cart_add);
        // Each plus or minus click is sent to the server; the test waits for the server count, not
        // the label.
        idleUntil(() -> api.shop.cart(account).get(102) == 3);
        click(list, 0, R.id.tv_adapter_shopping_cart_sub);
        idleUntil(() -> api.shop.cart(account).get(102) == 2);

        // selecting shows the running total; deleting the selected row deletes it on the server
        click(list, 0, R.id.fl_adapter_shopping_cart_selected);
        // Only the selected row counts: 2 × ￥12.50 = ￥25.
        assertEquals("￥25", text(cart, R.id.tv_shopping_cart_total_price));
        // The title's right button deletes the selected rows, and the server cart must drop goods
        // 102.
        cart.findViewById(R.id.tv_common_title_right).performClick();
        idleUntil(() -> !api.shop.cart(account).containsKey(102));
        rows(list, 1);
        assertEquals(Map.of(101, 1), api.shop.cart(account));

        click(list, 0, R.id.fl_adapter_shopping_cart_selected);
        // After reselecting the last row, settle hands it on with from = 1, the cart entry point.
        cart.findViewById(R.id.tv_shopping_cart_settlement).performClick();
        Intent settle = nextStarted();
        assertEquals(SubmitOrderActivity.class.getName(), className(settle));
        assertEquals(1, settle.getIntExtra("from", 0));
        ArrayList<ShoppingCartBean.DataBean> goods = settle.getParcelableArrayListExtra("goodsList");
        assertEquals(101, goods.get(0).getGoodsId());
    }

    @Test
    public void plusOnAnUnselectedRowCountsOnceSelected() throws Exception { // 09.05
        api.shop.cart(account).put(101, 1);
        ShoppingCartActivity cart = steps.open(ShoppingCartActivity.class, intent(ShoppingCartActivity.class));
        RecyclerView list = rows(cart.findViewById(R.id.rv_shopping_cart_container), 1);
        // The plus click lands on a row that is not yet selected; the server still moves to 2.
        click(list, 0, R.id.tv_adapter_shopping_cart_add);
        idleUntil(() -> api.shop.cart(account).get(101) == 2);
        click(list, 0, R.id.fl_adapter_shopping_cart_selected);
        // Once selected, the settle label uses the new count 2, not the count the row had when
        // shown.
        assertEquals(cart.getString(R.string.shopping_cart_settlement, 2), text(cart, R.id.tv_shopping_cart_settlement));
    }

    @Test
    public void submitOrderWithAddressInvoiceAndEnergy() throws Exception { // 09.06
        api.shop.addAddress(account, "王小满", "13800001111", "幸福路1号", true);
        // Energy is set on the server's account object, so the order screen reads 12000 from the
        // server.
        account.energy = 12000;
        SubmitOrderActivity submit = submitFromCart(101, 1, 201, 2);
        idleUntil(() -> text(submit, R.id.tv_submit_order_address).startsWith("王小满")
                && "￥131".equals(text(submit, R.id.tv_submit_order_total_price)));
        assertEquals("￥131", text(submit, R.id.tv_submit_order_total_price));

        // the energy part: the account's energy and what it can pay (api/order/energyExchangeInfo)
        idleUntil(() -> text(submit, R.id.tv_submit_order_energy).contains("12000"));
        submit.findViewById(R.id.ll_submit_order_energy_exchange).performClick();
        Dialog exchange = showing(R.id.rv_dialog_submit_order_energy_exchange_container);
        // The expected row count is read from the adapter, so the test accepts however many
        // exchange options the server offers.
        RecyclerView options = rows(exchange.findViewById(R.id.rv_dialog_submit_order_energy_exchange_container),
                ((RecyclerView) exchange.findViewById(R.id.rv_dialog_submit_order_energy_exchange_container)).getAdapter().getItemCount());
        // The last option is the largest exchange on offer.
        options.getChildAt(options.getChildCount() - 1).performClick(); // all the energy there is: 10000
        exchange.findViewById(R.id.tv_dialog_submit_order_energy_exchange_confirm).performClick();
        // A chosen exchange shows as a negative amount before anything is submitted.
        assertTrue(text(submit, R.id.tv_submit_order_exchange).startsWith("-￥"));

        submit.findViewById(R.id.fl_submit_order_invoice).performClick();
        Dialog invoice = showing(R.id.et_dialog_submit_order_invoice_name);
        invoice.findViewById(R.id.ll_dialog_submit_order_invoice_type_personal).performClick();
        ((EditText) invoice.findViewById(R.id.et_dialog_submit_order_invoice_name)).setText("王小满");
        invoice.findViewById(R.id.tv_dialog_submit_order_invoice_confirm).performClick();

        submit.findViewById(R.id.tv_submit_order_submit).performClick();
        // Submitting finishes the order screen and opens the cashier.
        idleUntil(submit::isFinishing);
        Intent cashier = nextStarted();
        assertEquals(ShopCashierActivity.class.getName(), className(cashier));
        Orders.Order order = api.orders.order(cashier.getStringExtra("orderSn"));
        int energy = (int) order.details.get("energy");
        assertTrue(energy > 0);
        // The energy the server recorded on the order is taken from the account, no more and no
        // less.
        assertEquals(12000 - energy, account.energy);
        // 1000 energy is worth ￥1, so 10000 energy would leave 131 − 10 = ￥121.
        assertEquals(131 - energy / 1000.0, order.amount, 0.001);
        // The cashier gets the amount after the exchange, not the ￥131 before it.
        assertEquals(order.amount, cashier.getDoubleExtra("money", 0), 0.001);
        assertEquals("shop", order.kind);
        assertEquals(Orders.UNPAID, order.status);
        assertEquals(1, order.details.get("invoiceType"));
        assertEquals("王小满", ((Map<?, ?>) order.details.get("address")).get("consigneeName"));
        // Placing the order empties the cart lines it came from.
        assertTrue(api.shop.cart(account).isEmpty());
    }

    @Test
    public void energyPickIsDroppedWhenTheTotalFallsBelowTheExchangeMinimum() throws Exception { // 09.06
        api.shop.addAddress(account, "王小满", "13800001111", "幸福路1号", true);
        account.energy = 12000;
        // 2 × ￥12.50 = ￥25, enough for the exchange to be offered.
        SubmitOrderActivity submit = submitFromCart(102, 2);
        idleUntil(() -> text(submit, R.id.tv_submit_order_address).startsWith("王小满")
                && text(submit, R.id.tv_submit_order_energy).contains("12000"));
        submit.findViewById(R.id.ll_submit_order_energy_exchange).performClick();
        Dialog exchange = showing(R.id.rv_dialog_submit_order_energy_exchange_container);
        RecyclerView options = rows(exchange.findViewById(R.id.rv_dialog_submit_order_energy_exchange_container),
                ((RecyclerView) exchange.findViewById(R.id.rv_dialog_submit_order_energy_exchange_container)).getAdapter().getItemCount());
        options.getChildAt(options.getChildCount() - 1).performClick();
        exchange.findViewById(R.id.tv_dialog_submit_order_energy_exchange_confirm).performClick();
        assertTrue(text(submit, R.id.tv_submit_order_exchange).startsWith("-￥"));

        // one less makes ￥12.5, under the ￥20 an exchange needs: the order goes without energy
        click(rows(submit.findViewById(R.id.rv_submit_order_goods), 1), 0, R.id.tv_adapter_shopping_cart_sub);
        // The minus click here goes through the order screen's own list, and the server cart
        // follows it to 1.
        idleUntil(() -> api.shop.cart(account).get(102) == 1);
        submit.findViewById(R.id.tv_submit_order_submit).performClick();
        idleUntil(submit::isFinishing);
        Orders.Order order = api.orders.order(nextStarted().getStringExtra("orderSn"));
        // The order is ￥12.50 in cash alone, and the account keeps all 12000 energy.
        assertEquals(12.5, order.amount, 0.001);
        assertEquals(12000, account.energy);
    }

    @Test
    public void cashierLeavesTheOrderUnpaidAndLapsesAfter15Minutes() throws Exception { // 09.07
        // Made directly on the server, so the cashier opens without the order screens; 2 × ￥12.50
        // = ￥25.
        Orders.Order order = api.shop.makeOrder(account, 102, 2);
        ShopCashierActivity cashier = steps.open(ShopCashierActivity.class, intent(ShopCashierActivity.class)
                .putExtra("orderSn", order.orderSn).putExtra("money", order.amount));
        // Runs the actions due on the steps' clock now, so the countdown draws its first value,
        // the full 15 minutes.
        steps.clock.triggerActions();
        idle();
        assertEquals("￥25", text(cashier, R.id.tv_shop_cashier_amount));
        assertEquals("请在15分0秒内完成支付", text(cashier, R.id.tv_shop_cashier_timer));

        // WeChat: no WeChat app
        cashier.findViewById(R.id.tv_shop_cashier_pay).performClick();
        idle();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        // Alipay: the server signs the order, the Alipay stand-in answers 6001, the order stays unpaid
        cashier.findViewById(R.id.ll_shop_cashier_zfb_pay).performClick();
        // Switching to Alipay takes effect only after the clock moves.
        steps.tick();
        cashier.findViewById(R.id.tv_shop_cashier_pay).performClick();
        idleUntil(cashier::isFinishing);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        Intent result = nextStarted();
        assertEquals(PayResultActivity.class.getName(), className(result));
        // The order is checked on the server object itself: a cancelled payment leaves it unpaid.
        assertEquals(Orders.UNPAID, order.status);

        // older than 15 minutes: the server refuses to sign, and the cashier's countdown closes it
        Orders.Order late = api.shop.makeOrder(account, 103, 1);
        // Backdates the new order one second past the pay limit, so the server refuses to sign it.
        late.createdAt -= Orders.PAY_LIMIT_MS + 1000;
        ShopCashierActivity again = steps.open(ShopCashierActivity.class, intent(ShopCashierActivity.class)
                .putExtra("orderSn", late.orderSn).putExtra("money", late.amount));
        again.findViewById(R.id.ll_shop_cashier_zfb_pay).performClick();
        steps.tick();
        again.findViewById(R.id.tv_shop_cashier_pay).performClick();
        idleUntil(() -> "订单已超时，请重新下单".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal alone keeps the cashier open; only its countdown closes it.
        assertFalse(again.isFinishing());
        idleUntil(() -> {
            steps.clock.advanceTimeBy(15, TimeUnit.MINUTES);
            // Each poll moves the clock 15 more minutes until the countdown has run out and the
            // cashier finishes.
            return again.isFinishing();
        });
        assertTrue(again.isFinishing());
    }

    @Test
    public void addressesListDefaultDeleteAddEditAndOrderAddress() throws Exception { // 09.08
        // The returned object is the server's record, so changes the screens make show up in its
        // fields.
        ShopApi.Address home = api.shop.addAddress(account, "王小满", "13800001111", "幸福路1号", true);
        api.shop.addAddress(account, "李大壮", "13800002222", "学院路8号", false);
        SubmitOrderActivity submit = submitFromCart(101, 1);
        submit.findViewById(R.id.ll_submit_order_address).performClick();
        Intent started = nextStarted();
        assertEquals(ReceiptGoodsAddressActivity.class.getName(), className(started));
        ReceiptGoodsAddressActivity book = steps.open(ReceiptGoodsAddressActivity.class, started);
        RecyclerView list = rows(book.findViewById(R.id.rv_receipt_goods_address_container), 2);
        assertEquals(List.of("王小满", "李大壮"), column(list, R.id.tv_adapter_receipt_goods_address_name));

        click(list, 1, R.id.ll_adapter_receipt_goods_address_default);
        idleUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Making the second address the default clears the flag on the first.
        assertFalse(home.isDefault);
        assertTrue(api.shop.addresses(account).get(1).isDefault);
        click(list, 0, R.id.iv_adapter_receipt_goods_address_delete);
        idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After deleting row 0, only the second address is left.
        assertEquals(List.of("李大壮"), column(rows(list, 1), R.id.tv_adapter_receipt_goods_address_name));
        assertEquals(1, api.shop.addresses(account).size());

        // add: name, phone, details and a region picked in the three-level dialog
        book.findViewById(R.id.tv_common_title_right).performClick();
        AddReceiptGoodsAddressActivity add = steps.open(AddReceiptGoodsAddressActivity.class, nextStarted());
        ((EditText) add.findViewById(R.id.et_add_receipt_goods_address_name)).setText("赵小花");
        ((EditText) add.findViewById(R.id.et_add_receipt_goods_address_phone)).setText("13900003333");
        ((EditText) add.findViewById(R.id.et_add_receipt_goods_address_details)).setText("花园街3号");
        add.findViewById(R.id.ll_add_receipt_goods_address_area).performClick();
        Dialog regions = showing(R.id.rv_dialog_add_receipt_goods_address_container);
        RecyclerView levels = regions.findViewById(R.id.rv_dialog_add_receipt_goods_address_container);
        // The region dialog has three levels; at each one the first entry is picked, and the list
        // reloads before the next pick.
        for (int level = 0; level < 3; level++) {
            idleUntil(() -> levels.getChildCount() > 0);
            levels.getChildAt(0).performClick();
            idle();
            steps.tick();
        }
        assertEquals("广东省广州市越秀区", text(add, R.id.tv_add_receipt_goods_address_area));
        add.findViewById(R.id.tv_add_receipt_goods_address_save).performClick();
        idleUntil(add::isFinishing);
        // The added address goes to the end of the server list, at index 1.
        assertEquals(2, api.shop.addresses(account).size());
        ShopApi.Address added = api.shop.addresses(account).get(1);
        assertEquals("赵小花", added.consigneeName);
        // Hands the form's result to the address book as a finished activity would, so the book
        // reloads its list.
        shadowOf(book).receiveResult(new Intent(book, AddReceiptGoodsAddressActivity.class), Activity.RESULT_OK,
                shadowOf(add).getResultIntent());
        rows(list, 2);
        // 09.08: the row just added reads its region, and editing it at once saves
        assertEquals("广东省广州市越秀区花园街3号", text(list.getChildAt(1), R.id.tv_adapter_receipt_goods_address_details));
        click(list, 1, R.id.iv_adapter_receipt_goods_address_edit);
        AddReceiptGoodsAddressActivity fresh = steps.open(AddReceiptGoodsAddressActivity.class, nextStarted());
        ((EditText) fresh.findViewById(R.id.et_add_receipt_goods_address_name)).setText("赵小红");
        fresh.findViewById(R.id.tv_add_receipt_goods_address_save).performClick();
        idleUntil(fresh::isFinishing);
        // Editing the row straight after adding it changes the same server record, not a new one.
        assertEquals("赵小红", added.consigneeName);

        // edit one: its form comes filled in
        click(list, 0, R.id.iv_adapter_receipt_goods_address_edit);
        AddReceiptGoodsAddressActivity edit = steps.open(AddReceiptGoodsAddressActivity.class, nextStarted());
        assertEquals("学院路8号", text(edit, R.id.et_add_receipt_goods_address_details));
        ((EditText) edit.findViewById(R.id.et_add_receipt_goods_address_details)).setText("学院路10号");
        edit.findViewById(R.id.tv_add_receipt_goods_address_save).performClick();
        AddReceiptGoodsAddressActivity editForm = edit;
        idleUntil(editForm::isFinishing);
        // Index 0 now holds the second address, the only one left after the delete.
        assertEquals("学院路10号", api.shop.addresses(account).get(0).detailedAddress);

        // choosing an address hands it back to the order screen
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping a row picks it and closes the book.
        assertTrue(book.isFinishing());
        // Returned to the order screen under the intent that opened the book, so it is handled as
        // that request's result.
        shadowOf(submit).receiveResult(started, Activity.RESULT_OK, shadowOf(book).getResultIntent());
        assertTrue(text(submit, R.id.tv_submit_order_address).contains("花园街3号"));

        // an order's address, as the shop order list opens the form (type 1)
        Orders.Order order = api.shop.makeOrder(account, 101, 1);
        // Type 1 edits the address stored on an order; the order's address map is turned into the
        // form's bean by a Gson round trip.
        edit = steps.open(AddReceiptGoodsAddressActivity.class, intent(AddReceiptGoodsAddressActivity.class)
                .putExtra("position", 0).putExtra("type", 1).putExtra("orderSn", order.orderSn)
                .putExtra("item", new Gson().fromJson(new Gson().toJson(order.details.get("address")),
                        com.ralratro.app.growthpie.bean.ReceiptGoodsAddressBean.DataBean.class)));
        ((EditText) edit.findViewById(R.id.et_add_receipt_goods_address_name)).setText("钱多多");
        edit.findViewById(R.id.tv_add_receipt_goods_address_save).performClick();
        AddReceiptGoodsAddressActivity orderForm = edit;
        idleUntil(orderForm::isFinishing);
        // The save rewrites the address kept in the order's details.
        assertEquals("钱多多", ((Map<?, ?>) order.details.get("address")).get("consigneeName"));
        // The result carries the order number back to the screen that opened the form.
        assertEquals(order.orderSn, shadowOf(orderForm).getResultIntent().getStringExtra("orderSn"));
    }

    @Test
    public void refusals() throws Exception { // 09.05–09.08 rules
        // an empty cart can't be settled
        ShoppingCartActivity empty = steps.open(ShoppingCartActivity.class, intent(ShoppingCartActivity.class));
        idle();
        // With nothing in the cart, settle stays disabled.
        assertFalse(empty.findViewById(R.id.tv_shopping_cart_settlement).isEnabled());

        // a count below 1: the cart shows 2, another device has already taken it down to 1
        api.shop.cart(account).put(102, 2);
        ShoppingCartActivity cart = steps.open(ShoppingCartActivity.class, intent(ShoppingCartActivity.class));
        RecyclerView list = rows(cart.findViewById(R.id.rv_shopping_cart_container), 1);
        // The server count drops to 1 after the list has shown 2, so the screen still offers
        // minus.
        api.shop.cart(account).put(102, 1);
        click(list, 0, R.id.tv_adapter_shopping_cart_sub);
        idleUntil(() -> "商品数量不能少于1件".equals(ShadowToast.getTextOfLatestToast()));
        // The server refuses to go below 1 and keeps the count.
        assertEquals(1, (int) api.shop.cart(account).get(102));

        // no address chosen
        SubmitOrderActivity submit = submitFromCart(201, 1);
        submit.findViewById(R.id.tv_submit_order_submit).performClick();
        idle();
        assertEquals(submit.getString(R.string.please_select_address), ShadowToast.getTextOfLatestToast());

        // someone else's address, handed on as "buy now" would hand on an address
        AccountApi.Account other = api.accounts.createAccount(LoginSteps.unusedPhone(api), "secret123");
        ShopApi.Address theirs = api.shop.addAddress(other, "别人", "13700001111", "别处1号", true);
        ArrayList<ShoppingCartBean.DataBean> one = new ArrayList<>();
        ShoppingCartBean.DataBean line = new ShoppingCartBean.DataBean();
        line.setGoodsId(202);
        line.setCount(1);
        line.setDiscountPrice("88.00");
        line.setStatus(1);
        one.add(line);
        com.ralratro.app.growthpie.bean.ReceiptGoodsAddressBean.DataBean address = new com.ralratro.app.growthpie.bean.ReceiptGoodsAddressBean.DataBean();
        // Only the address id is set; it is this id the server checks against the logged-in
        // account.
        address.setAddressId(theirs.id);
        SubmitOrderActivity buy = steps.open(SubmitOrderActivity.class, intent(SubmitOrderActivity.class)
                .putExtra("from", 2).putParcelableArrayListExtra("goodsList", one).putExtra("address", address));
        // One goods 202 at ￥88.00, as the line above sets it.
        steps.tickUntil(() -> "￥88".equals(text(buy, R.id.tv_submit_order_total_price)));
        buy.findViewById(R.id.tv_submit_order_submit).performClick();
        idleUntil(() -> "收货地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The server refuses before creating anything, so no order exists.
        assertTrue(api.shop.orders(account).isEmpty());

        // not enough energy: spent elsewhere after the screen offered the exchange
        api.shop.addAddress(account, "王小满", "13800001111", "幸福路1号", true);
        account.energy = 12000;
        SubmitOrderActivity energy = submitFromCart(202, 1);
        idleUntil(() -> text(energy, R.id.tv_submit_order_address).startsWith("王小满"));
        idleUntil(() -> text(energy, R.id.tv_submit_order_energy).contains("12000"));
        energy.findViewById(R.id.ll_submit_order_energy_exchange).performClick();
        Dialog exchange = showing(R.id.rv_dialog_submit_order_energy_exchange_container);
        // The exchange dialog offers three options here, and the last one is picked.
        RecyclerView options = rows(exchange.findViewById(R.id.rv_dialog_submit_order_energy_exchange_container), 3);
        options.getChildAt(2).performClick();
        exchange.findViewById(R.id.tv_dialog_submit_order_energy_exchange_confirm).performClick();
        // Energy drops after the choice was made, so the server checks it again at submission.
        account.energy = 1000;
        energy.findViewById(R.id.tv_submit_order_submit).performClick();
        idleUntil(() -> "能量不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal spends no energy and creates no order.
        assertEquals(1000, account.energy);
        assertTrue(api.shop.orders(account).isEmpty());

        // someone else's order: its address can't be changed
        Orders.Order their = api.shop.makeOrder(other, 101, 1);
        AddReceiptGoodsAddressActivity form = steps.open(AddReceiptGoodsAddressActivity.class, intent(AddReceiptGoodsAddressActivity.class)
                .putExtra("type", 1).putExtra("orderSn", their.orderSn)
                .putExtra("item", new Gson().fromJson(new Gson().toJson(their.details.get("address")),
                        com.ralratro.app.growthpie.bean.ReceiptGoodsAddressBean.DataBean.class)));
        form.findViewById(R.id.tv_add_receipt_goods_address_save).performClick();
        // The order belongs to the other account, so this user's request is answered as if the
        // order did not exist.
        idleUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        // On a refusal the form stays open.
        assertFalse(form.isFinishing());
    }
}
