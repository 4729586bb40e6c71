/*
 * Robolectric tests drive the parenting education screens against an in-process ApiServer and
 * check both what the screens show and what the server recorded: suggestions, watch counts and
 * orders. Before each test, logIn starts a fresh server and logs in a family account, and
 * closeScreens tears down every screen opened through EducationSteps. Screens are reached the way
 * a user reaches them: a click starts an intent, and openStarted builds the activity from that
 * intent. Server replies arrive asynchronously, so each assertion on loaded data first waits with
 * idleUntil until the rows, toast or count has appeared.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.EducationSteps.playerUrl;
import static com.ralratro.app.growthpie.EducationSteps.rowText;
import static com.ralratro.app.growthpie.EducationSteps.rows;
import static com.ralratro.app.growthpie.EducationSteps.showing;
import static com.ralratro.app.growthpie.EducationSteps.tapTab;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.growthpie.ui.home.activity.AudioStoreListActivity;
import com.ralratro.app.growthpie.ui.home.activity.AudioStorePlayActivity;
import com.ralratro.app.growthpie.ui.home.activity.HomeJdssActivity;
import com.ralratro.app.growthpie.ui.home.activity.InteractionDetailsActivity;
import com.ralratro.app.growthpie.ui.home.activity.InteractionDetailsBuyActivity;
import com.ralratro.app.growthpie.ui.home.activity.ParentingEducationActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;
import com.ralratro.app.server.EducationApi;
import com.ralratro.app.server.Orders;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The parenting education hub, game videos, buying paid content, the audio store. */
@RunWith(RobolectricTestRunner.class)
public class ParentingEducationTest {

    /**
     * A new server for each test; tests read its education and orders stores back to confirm what
     * the app actually sent.
     */
    private ApiServer api;
    /**
     * The logged-in family account, used as the key when reading suggestions and orders back from
     * the server.
     */
    private AccountApi.Account account;
    /**
     * Every screen opened through these steps is closed again by steps.close().
     */
    private EducationSteps steps;

    /**
     * Runs before each test, so each test starts from an empty server and a logged-in family.
     */
    @Before
    public void logIn() throws Exception {
        steps = new EducationSteps();
        api = ApiServer.start();
        account = LoginSteps.logInWithFamily(api);
    }

    /**
     * Closes the screens opened through steps so none stays alive into the next test.
     */
    @After
    public void closeScreens() {
        steps.close();
    }

    // 08.01
    @Test
    public void hubFromTheSchoolMapHasGamesAndAudioTabsAndTakesASuggestion() throws Exception {
        // the school map's menu opens the hub
        HomeJdssActivity map = steps.open(HomeJdssActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeJdssActivity.class).putExtra("propInfo", ""));
        // The click only starts an intent; the next line builds the hub from it, so the two must
        // stay in this order.
        steps.click(map.findViewById(R.id.ll_home_jdss_menu_parent_child_education));
        ParentingEducationActivity hub = steps.openStarted(ParentingEducationActivity.class);
        RecyclerView games = hub.findViewById(R.id.rv_parenting_game_container);
        // The games list fills after the server answers, so row text is read only once both rows
        // are bound.
        idleUntil(() -> rows(games) == 2);
        assertEquals("手指谣：小手拍拍", rowText(games, 0, R.id.tv_adapter_interaction_title));

        ((RadioGroup) hub.findViewById(R.id.rg_parenting_education_menu)).getChildAt(1).performClick();
        // The second radio button moves the pager to page index 1, which holds the audio store
        // list.
        assertEquals(1, ((ViewPager) hub.findViewById(R.id.vp_parenting_education_container)).getCurrentItem());
        RecyclerView audio = hub.findViewById(R.id.rv_audio_store_container);
        // The audio list loads on its own request, so it needs its own wait before its rows are
        // read.
        idleUntil(() -> rows(audio) == 2);
        assertEquals("睡前故事", rowText(audio, 0, R.id.tv_adapter_interaction_title));

        // "I want to upload": a resource suggestion is kept by the server
        steps.click(hub.findViewById(R.id.tv_common_title_right));
        // showing returns the open dialog that contains this field; the upload dialog's school,
        // name and phone fields carry the category, title and link.
        Dialog upload = showing(R.id.et_dialog_school);
        ((EditText) upload.findViewById(R.id.et_dialog_school)).setText("绘本");
        ((EditText) upload.findViewById(R.id.et_dialog_name)).setText("好饿的毛毛虫");
        ((EditText) upload.findViewById(R.id.et_dialog_phone)).setText("https://example.com/caterpillar");
        // Submitting sends the three fields to the server; the toast and the closing of the dialog
        // follow its reply.
        steps.click(upload.findViewById(R.id.submit));
        idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(upload.isShowing());
        // Reading the server's store for this account proves the suggestion arrived exactly once,
        // with each field stored under the matching name.
        List<EducationApi.Suggestion> sent = api.education.suggestions(account);
        assertEquals(1, sent.size());
        assertEquals("绘本", sent.get(0).schoolName);
        assertEquals("好饿的毛毛虫", sent.get(0).customerName);
        assertEquals("https://example.com/caterpillar", sent.get(0).customerPhone);
    }

    // 08.02
    @Test
    public void gameVideosByCategoryAndWatchingOne() throws Exception {
        // steps.hub() returns the hub screen with its games list ready to use.
        ParentingEducationActivity hub = steps.hub();
        RecyclerView games = hub.findViewById(R.id.rv_parenting_game_container);
        // A zero height would leave the list with no room under the tabs, so its rows would exist
        // but show nothing.
        assertTrue(games.getHeight() > 0); // the list has room under the tab strip
        // Row index 1 is the free video that the server counts as id 102; before any viewing its
        // count is zero.
        assertEquals("0次观看", rowText(games, 1, R.id.tv_adapter_interaction_count));
        assertEquals("免费", rowText(games, 1, R.id.tv_adapter_interaction_price));

        // a free video: watching is counted, the row shows it, the player gets its URL
        steps.clickRow(games, 1);
        // Waits for both the server's count and the row's text, because the row refreshes only
        // after the server has recorded the view.
        idleUntil(() -> api.education.watchCount(102) == 1 && "1次观看".equals(rowText(games, 1, R.id.tv_adapter_interaction_count)));
        // The same click that counted the view also started the video's detail screen.
        InteractionDetailsActivity video = steps.openStarted(InteractionDetailsActivity.class);
        assertEquals("亲子瑜伽", video.getMidTitle());
        assertEquals("和宝宝一起做简单的伸展", ((TextView) video.findViewById(R.id.tv_interaction_details_desc)).getText().toString());
        // Only the file name is compared, since the rest of the URL comes from the server's
        // address.
        assertTrue(playerUrl(video.findViewById(R.id.llv_interaction_details)).endsWith("/family-yoga.mp4"));
        // A free video opens without the purchase question.
        assertNull(showing(R.id.tv_dialog_tip_no_title_confirm));

        // the second category's tab lists its videos, a paid one with its price
        tapTab(hub.findViewById(R.id.tab_parenting_game_type), 1);
        // After the tab changes, the old category's rows may still be showing, so the wait also
        // checks the first title of the new category.
        idleUntil(() -> rows(games) == 2 && "彩虹积木搭建".equals(rowText(games, 0, R.id.tv_adapter_interaction_title)));
        assertEquals("付费", rowText(games, 0, R.id.tv_is_free));
        // The price is formatted with the yuan sign and two decimals, so 6.6 shows as ￥6.60.
        assertEquals("￥6.60", rowText(games, 0, R.id.tv_adapter_interaction_price));
    }

    // 08.03
    @Test
    public void buyingAPaidVideoWhichThenPlays() throws Exception {
        // This test starts on the hub's games list.
        ParentingEducationActivity hub = steps.hub();
        RecyclerView games = hub.findViewById(R.id.rv_parenting_game_container);
        tapTab(hub.findViewById(R.id.tab_parenting_game_type), 1);
        idleUntil(() -> "彩虹积木搭建".equals(rowText(games, 0, R.id.tv_adapter_interaction_title)));
        // This is the paid video with id 103, which has not been bought yet.
        steps.clickRow(games, 0);
        // not bought: watching is refused and the video screen asks to buy first
        idleUntil(() -> "该内容需购买后才能观看".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该内容需购买后才能观看", ShadowToast.getTextOfLatestToast());
        // A refused viewing is not counted.
        assertEquals(0, api.education.watchCount(103));
        // The detail screen still opens, and asks to buy once it has loaded.
        InteractionDetailsActivity video = steps.openStarted(InteractionDetailsActivity.class);
        idleUntil(() -> showing(R.id.tv_dialog_tip_no_title_confirm) != null);
        Dialog ask = showing(R.id.tv_dialog_tip_no_title_confirm);
        // The question text comes from a string resource, so it is compared with the resource
        // rather than with a literal.
        assertEquals(video.getString(R.string.confirm_purchase_video),
                ((TextView) ask.findViewById(R.id.tv_dialog_tip_no_title_tip)).getText().toString());
        steps.click(ask.findViewById(R.id.tv_dialog_tip_no_title_confirm));
        // Confirming starts the buy screen for a result; the test builds that screen from the
        // intent so it can later pass the result back.
        Intent buying = shadowOf(video).getNextStartedActivityForResult().intent;
        InteractionDetailsBuyActivity buy = steps.open(InteractionDetailsBuyActivity.class, buying);
        // The order screen shows the same price as the list row.
        assertEquals("￥6.60", ((TextView) buy.findViewById(R.id.tv_order_price)).getText().toString());

        // Alipay (the stand-in answers "cancelled"): the order stays unpaid and the screen says so
        steps.click(buy.findViewById(R.id.ll_pay_type_zfb));
        // Pays with Alipay, which answers with a cancellation in this test.
        steps.click(buy.findViewById(R.id.tv_immediate_payment));
        idleUntil(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        // Even a cancelled payment leaves one order of 6.6 on the server, still marked unpaid.
        List<Orders.Order> orders = api.education.orders(account);
        assertEquals(1, orders.size());
        assertEquals(6.6, orders.get(0).amount, 0.001);
        assertEquals(Orders.UNPAID, orders.get(0).status);
        // The buy screen stays open so another payment method can be tried.
        assertFalse(buy.isFinishing());

        // WeChat Pay: a new order; no WeChat here, so only the test plays the provider's notice and WeChat's answer
        steps.click(buy.findViewById(R.id.ll_pay_type_wx));
        steps.click(buy.findViewById(R.id.tv_immediate_payment));
        // Waits until the WeChat choice has created a second order.
        idleUntil(() -> api.education.orders(account).size() == 2);
        // Marks the order at the head of the fresh list paid on the server; weChatPaid then gives
        // the app WeChat's answer, and the buy screen finishes only after both.
        api.orders.markPaid(api.education.orders(account).get(0).orderSn);
        steps.weChatPaid();
        idleUntil(buy::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The first order, which was cancelled, keeps its unpaid status.
        assertEquals(Orders.UNPAID, orders.get(0).status);

        // back on the video: bought now, no question; watching it from the list is counted
        shadowOf(video).receiveResult(buying, shadowOf(buy).getResultCode(), null);
        // Waits until the latest dialog, the purchase question, has been dismissed.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(showing(R.id.tv_dialog_tip_no_title_confirm));
        steps.clickRow(games, 0);
        // Now that the video is bought, opening it from the list is counted.
        idleUntil(() -> api.education.watchCount(103) == 1);
        assertEquals(1, api.education.watchCount(103));
    }

    // 08.04
    @Test
    public void audioStoreCategoryTracksAndPlayingWithPreviousAndNext() throws Exception {
        // This test starts on the hub and switches to the audio tab.
        ParentingEducationActivity hub = steps.hub();
        ((RadioGroup) hub.findViewById(R.id.rg_parenting_education_menu)).getChildAt(1).performClick();
        RecyclerView categories = hub.findViewById(R.id.rv_audio_store_container);
        // Both audio categories must be loaded before row 0's price is read.
        idleUntil(() -> rows(categories) == 2);
        assertEquals("免费", rowText(categories, 0, R.id.tv_adapter_interaction_price));
        steps.clickRow(categories, 0);
        AudioStoreListActivity store = steps.openStarted(AudioStoreListActivity.class);
        // The store screen is titled with the name of the category row that was tapped.
        assertEquals("睡前故事", store.getMidTitle());
        RecyclerView tracks = store.findViewById(R.id.rv_audio_store_list_audio_list);
        idleUntil(() -> rows(tracks) == 3);
        // Durations are shown as minutes and seconds.
        assertEquals("07:40", rowText(tracks, 1, R.id.tv_adapter_audio_list_duration));

        // Row index 1 opens the player on the middle track, and the server counts a play for id
        // 202.
        steps.clickRow(tracks, 1);
        AudioStorePlayActivity player = steps.openStarted(AudioStorePlayActivity.class);
        idleUntil(() -> api.education.watchCount(202) == 1);
        assertEquals(1, api.education.watchCount(202));
        GSYVideoPlayer audio = player.findViewById(R.id.llv_audio_store);
        TextView title = player.findViewById(R.id.tv_audio_store_play_title);
        assertEquals("三只小猪", title.getText().toString());
        assertTrue(playerUrl(audio).endsWith("/three-pigs.mp3"));

        // Next moves from the middle track to the last one, so Next becomes disabled.
        steps.click(player.findViewById(R.id.iv_audio_store_play_next));
        assertEquals("龟兔赛跑", title.getText().toString());
        assertTrue(playerUrl(audio).endsWith("/tortoise-hare.mp3"));
        assertFalse(player.findViewById(R.id.iv_audio_store_play_next).isEnabled());
        // Two presses of the previous button go from the last track back to the first, where
        // Previous is disabled and Next is enabled again.
        steps.click(player.findViewById(R.id.iv_audio_store_play_last));
        steps.click(player.findViewById(R.id.iv_audio_store_play_last));
        assertEquals("小熊过河", title.getText().toString());
        assertTrue(playerUrl(audio).endsWith("/bear-river.mp3"));
        assertFalse(player.findViewById(R.id.iv_audio_store_play_last).isEnabled());
        assertTrue(player.findViewById(R.id.iv_audio_store_play_next).isEnabled());
    }
}
