/*
 * Exercises the shop's browsing screens against a local ApiServer. Each test logs in fresh in the
 * @Before method and closes every activity it opened in the @After method. Views are driven
 * through clicks and key events, and asynchronous loads are awaited with idleUntil polling on view
 * contents. Each started intent is taken with nextStarted and checked for its target class and
 * extras. Screens the test itself needs to drive are then opened with steps.open.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static com.ralratro.app.growthpie.ShopSteps.column;
import static com.ralratro.app.growthpie.ShopSteps.rows;
import static com.ralratro.app.growthpie.ShopSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.home.activity.WebViewActivity;
import com.ralratro.app.growthpie.ui.shop.activity.JDGoodsDetailsActivity;
import com.ralratro.app.growthpie.ui.shop.activity.ShopGoodsDetailsActivity;
import com.ralratro.app.growthpie.ui.shop.activity.ShopGoodsDetailsMoreCommentActivity;
import com.ralratro.app.growthpie.ui.shop.activity.ShopSearchActivity;
import com.ralratro.app.growthpie.ui.shop.activity.ShoppingCartActivity;
import com.ralratro.app.growthpie.ui.shop.activity.SubmitOrderActivity;
import com.ralratro.app.growthpie.bean.ShoppingCartBean;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


/** Jobs 09.01–09.04: the shop tab, search, goods details with comments and cart, JD union goods. */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest {

    /**
     * A new server per test, so cart and goods state never leaks from one test into the next.
     */
    private ApiServer api;
    private AccountApi.Account account;
    /**
     * Tracks the activities opened through it so that close() can shut them all, and carries the
     * login helper.
     */
    private final ShopSteps steps = new ShopSteps();

    @Before
    public void logIn() throws Exception {
        api = ApiServer.start();
        // The logged-in account is kept so tests can read that user's server-side cart directly.
        account = steps.logIn(api);
    }

    @After
    public void close() {
        steps.closeAll();
    }

    /** home after the login, switched to its shop tab (tab 2), once the first category's goods show */
    private View shopTab() throws Exception {
        // The intent is built here rather than taken from nextStarted, because no earlier screen
        // launches home in these tests.
        HomeActivity home = steps.open(HomeActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HomeActivity.class));
        // Clicking the shop entry must move the pager to page 2; the assertion below fails early
        // if that tab order changes.
        home.findViewById(R.id.ll_emporium).performClick();
        ViewPager pager = home.findViewById(R.id.vp_home);
        assertEquals(2, pager.getCurrentItem());
        Fragment shop = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        // The fragment's view and its goods list fill in asynchronously; three rows is the first
        // category's full list, so waiting for it means the tab is fully loaded.
        idleUntil(() -> shop.getView() != null && ((RecyclerView) shop.getView().findViewById(R.id.rv_goods)).getChildCount() == 3);
        return shop.getView();
    }

    @Test
    public void browseCategoriesGoodsAndBanners() throws Exception { // 09.01
        View shop = shopTab();
        TabLayout tabs = shop.findViewById(R.id.tab_tags);
        assertEquals(3, tabs.getTabCount());
        assertEquals("母婴用品", tabs.getTabAt(0).getText().toString());
        RecyclerView goods = rows(shop.findViewById(R.id.rv_goods), 3);
        // The three titles of the first category in the server's order before any sorting.
        assertEquals(List.of("婴儿纯棉连体衣", "宝宝防胀气奶瓶", "婴儿湿巾 80抽"), column(goods, R.id.tv_adapter_shop_title));
        // The energy price is the cash price times 1000: ￥59.00 shows as 59000能量.
        assertEquals("59000能量", text(goods.getChildAt(0), R.id.tv_change_price));

        // sorting by price, lowest first
        shop.findViewById(R.id.rl_price).performClick();
        // Both conditions are needed because the old three rows stay on screen until the sorted
        // reply replaces them; the first row reading ￥9.90 proves the reorder arrived.
        idleUntil(() -> goods.getChildCount() == 3 && "￥9.90".equals(text(goods.getChildAt(0), R.id.tv_adapter_shop_current_price)));
        // Ascending by price: 9.90, then 12.50, then 59.00.
        assertEquals(List.of("￥9.90", "￥12.50", "￥59.00"), column(goods, R.id.tv_adapter_shop_current_price));

        // another category
        tabs.getTabAt(1).select();
        // Again waits on the first title as well as the count, since a stale list could briefly
        // have two rows.
        idleUntil(() -> goods.getChildCount() == 2 && "木质拼图套装".equals(text(goods.getChildAt(0), R.id.tv_adapter_shop_title)));
        assertEquals(List.of("木质拼图套装", "儿童绘本（全6册）"), column(goods, R.id.tv_adapter_shop_title));

        // a goods row opens its details
        goods.getChildAt(0).performClick();
        Intent details = nextStarted();
        assertEquals(ShopGoodsDetailsActivity.class.getName(), className(details));
        // The first goods of the second category carries id 201 in the extra the details screen
        // reads.
        assertEquals(201, details.getIntExtra("goodsId", 0));

        // banners: type 3 opens the H5 page, type 2 the JD stand-in, which has no JD app and hands the link on
        ViewGroup pages = (ViewGroup) ((ViewGroup) shop.findViewById(R.id.fl_shop_banner)).getChildAt(0);
        // The banner pages load asynchronously; two pages means both banner types are ready to
        // click.
        idleUntil(() -> pages.getChildCount() == 2);
        pages.getChildAt(0).performClick();
        Intent h5 = nextStarted();
        assertEquals(WebViewActivity.class.getName(), className(h5));
        pages.getChildAt(1).performClick();
        // The second banner's link is handed on only after an asynchronous step, so the main
        // looper is drained before the start is taken.
        idle();
        Intent jd = nextStarted();
        assertEquals(Intent.ACTION_VIEW, jd.getAction());
        // With no JD app present, the page ends with a plain ACTION_VIEW on the goods URL.
        assertEquals("https://item.jd.com/100012043978.html", jd.getDataString());
    }

    @Test
    public void searchGoodsByName() throws Exception { // 09.02
        View shop = shopTab();
        shop.findViewById(R.id.fl_shop_search).performClick();
        Intent started = nextStarted();
        assertEquals(ShopSearchActivity.class.getName(), className(started));
        ShopSearchActivity search = steps.open(ShopSearchActivity.class, started);
        EditText key = search.findViewById(R.id.et_shop_search_key);
        // Enter with an empty box must only raise a toast and start no search.
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        key.setText("婴儿");
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // "婴儿" matches two of the three first-category titles, so exactly those two rows are
        // expected.
        RecyclerView found = rows(search.findViewById(R.id.rv_shop_search_container), 2);
        assertEquals(List.of("婴儿纯棉连体衣", "婴儿湿巾 80抽"), column(found, R.id.tv_adapter_shop_title));
        found.getChildAt(1).performClick();
        // The second match is the wipes, whose goods id is 103.
        assertEquals(103, nextStarted().getIntExtra("goodsId", 0));

        key.setText("滑板车");
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // No title contains this word, so the check inside rows() expects the result list to be
        // emptied.
        rows(found, 0);
    }

    @Test
    public void goodsDetailsCommentsCartAndBuyNow() throws Exception { // 09.03
        ShopGoodsDetailsActivity details = steps.open(ShopGoodsDetailsActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShopGoodsDetailsActivity.class).putExtra("goodsId", 101));
        // The details screen fills in after its request returns; the title is the signal that it
        // has.
        idleUntil(() -> "婴儿纯棉连体衣".equals(text(details, R.id.tv_shop_details_title)));
        assertEquals("￥59.00", text(details, R.id.tv_shop_details_current_price));
        assertEquals("59000能量", text(details, R.id.tv_change_price));
        // Goods 101 comes with two comments shown in the preview list.
        RecyclerView comments = rows(details.findViewById(R.id.rv_shop_details_evaluation), 2);

        details.findViewById(R.id.tv_shop_details_add_shopping_cart).performClick();
        idleUntil(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        // The steps' clock moves between the two add clicks. After both clicks the server holds a
        // count of 2 for goods 101, and the next two lines wait for and check exactly that.
        steps.tick();
        details.findViewById(R.id.tv_shop_details_add_shopping_cart).performClick();
        idleUntil(() -> api.shop.cart(account).getOrDefault(101, 0) == 2);
        // The whole cart is compared, so no other goods may have been added along the way.
        assertEquals(Map.of(101, 2), api.shop.cart(account));

        details.findViewById(R.id.tv_shop_details_evaluate_more).performClick();
        ShopGoodsDetailsMoreCommentActivity more = steps.open(ShopGoodsDetailsMoreCommentActivity.class, nextStarted());
        // The full comment list shows three comments where the preview showed two.
        rows(more.findViewById(R.id.rv_shop_goods_details_more_comment_container), 3);

        details.findViewById(R.id.ll_shop_details_shopping_cart).performClick();
        assertEquals(ShoppingCartActivity.class.getName(), className(nextStarted()));

        // buy now hands one piece at its price to the order screen (from 2)
        details.findViewById(R.id.tv_shop_details_buy_now).performClick();
        // Buy now starts the order screen only after an asynchronous step, so the test waits for a
        // recorded start.
        idleUntil(() -> LoginSteps.peekStarted() != null);
        Intent buy = nextStarted();
        assertEquals(SubmitOrderActivity.class.getName(), className(buy));
        // 2 marks the buy-now entry; the cart's settle button passes 1.
        assertEquals(2, buy.getIntExtra("from", 0));
        ArrayList<ShoppingCartBean.DataBean> list = buy.getParcelableArrayListExtra("goodsList");
        assertEquals(1, list.size());
        assertEquals("59.00", list.get(0).getDiscountPrice());
        // Buy now always hands on a single piece at the discount price, whatever the cart holds.
        assertEquals(1, list.get(0).getCount());

        // an unknown goods: the server says so
        ShopGoodsDetailsActivity gone = steps.open(ShopGoodsDetailsActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShopGoodsDetailsActivity.class).putExtra("goodsId", 999));
        // Goods 999 is unknown to the server, whose error text comes back as the toast.
        idleUntil(() -> "商品不存在或已下架".equals(ShadowToast.getTextOfLatestToast()));
        // The title stays empty, so nothing from the earlier details screen or a partial reply was
        // shown.
        assertEquals("", text(gone, R.id.tv_shop_details_title));
    }

    @Test
    public void jdGoodsDetailsAndBuyThroughJd() throws Exception { // 09.04
        View shop = shopTab();
        ((TabLayout) shop.findViewById(R.id.tab_tags)).getTabAt(2).select();
        RecyclerView goods = shop.findViewById(R.id.rv_goods);
        // The third tab's first row is the car seat; the title is matched on its ending.
        idleUntil(() -> goods.getChildCount() == 2 && text(goods.getChildAt(0), R.id.tv_adapter_shop_title).endsWith("儿童安全座椅"));
        assertTrue(text(goods.getChildAt(0), R.id.tv_adapter_shop_title).endsWith("儿童安全座椅"));
        goods.getChildAt(0).performClick();
        Intent started = nextStarted();
        assertEquals(JDGoodsDetailsActivity.class.getName(), className(started));

        JDGoodsDetailsActivity jd = steps.open(JDGoodsDetailsActivity.class, started);
        assertEquals("￥699.00", text(jd, R.id.tv_price));
        assertEquals("京东自营旗舰店", text(jd, R.id.tv_shop_name));
        // Price and shop name are checked at once, while the sold count arrives later and is
        // waited for.
        idleUntil(() -> "已售5200件".equals(text(jd, R.id.tv_sellnum)));
        // The detail area holds two child views once the page is built.
        assertEquals(2, ((ViewGroup) jd.findViewById(R.id.ll_detail)).getChildCount());

        // no JD app: the Kepler stand-in reports it and the page opens the goods link itself
        jd.findViewById(R.id.tv_shop_details_buy_now).performClick();
        idle();
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://item.jd.com/100012043978.html", link.getDataString());
        // Exactly one activity start happens, so no second launch follows the fallback link.
        assertNull(nextStarted());
    }
}
