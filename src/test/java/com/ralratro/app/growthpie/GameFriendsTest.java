/*
 * Drives the game's social features through their screens against the test ApiServer on a 411 by
 * 2000 dp screen. The features covered are the backpack ornament, visiting a friend's home, friend
 * requests, the prop ranking and the device contacts list. Accounts, friendships, energy and props
 * are set up directly on the server, screens are opened from the home page or built from their
 * intents, and results are read from views and from server state. Rule checks post as another
 * client through GameSteps.postAsOtherPhone and compare the server's message text. HomeSteps
 * installs the test click clock before each test and closes every tracked screen after it.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.GameSteps.opened;
import static com.ralratro.app.growthpie.GameSteps.postAsOtherPhone;
import static com.ralratro.app.growthpie.GameSteps.row;
import static com.ralratro.app.growthpie.GameSteps.text;
import static com.ralratro.app.growthpie.HomeSteps.awaitDialog;
import static com.ralratro.app.growthpie.HomeSteps.click;
import static com.ralratro.app.growthpie.HomeSteps.homeTab;
import static com.ralratro.app.growthpie.HomeSteps.lastLoaded;
import static com.ralratro.app.growthpie.HomeSteps.openHome;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.growthpie.dialog.HomeFriendsDialog;
import com.ralratro.app.growthpie.dialog.InputDialog;
import com.ralratro.app.growthpie.dialog.MyPropDialog;
import com.ralratro.app.growthpie.dialog.TipNoTitleDialog;
import com.ralratro.app.growthpie.ui.home.activity.DaoJuRankListActivity;
import com.ralratro.app.growthpie.ui.home.activity.FriendPowerHomeActivity;
import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.home.activity.ModifyRemarkActivity;
import com.ralratro.app.growthpie.ui.home.activity.MyAdressActivity;
import com.ralratro.app.growthpie.ui.home.activity.MyInviteListActivity;
import com.ralratro.app.growthpie.ui.home.activity.MyStoreActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Jobs 12.04 (backpack), 12.05 (a friend's home), 12.06 (friend requests), 12.07 (prop ranking), 12.08 (contacts). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class GameFriendsTest {

    private ApiServer api;
    /**
     * Set by whichever step opens the home page; friendsSheet() taps through it.
     */
    private HomeActivity home;

    @Before
    public void start() {
        api = ApiServer.start();
        // Each test gets a new server, and the click clock is installed before any screen opens.
        HomeSteps.useTestClock();
    }

    @After
    public void close() {
        HomeSteps.closeAll();
    }

    /** another parent, a friend of the one then logged in and on the home page */
    private AccountApi.Account[] friends() throws Exception {
        // The friend is only created on the server, with a name and 200 energy, and never logs in.
        // The family logged in after it is the one the app acts for.
        AccountApi.Account friend = api.accounts.createAccount(LoginSteps.unusedPhone(api), "secret123");
        friend.name = "好友" + friend.id;
        friend.energy = 200;
        AccountApi.Account me = LoginSteps.logInWithFamily(api);
        // The friend asks and the logged-in parent agrees, so both are friends before the home
        // page loads its friend list.
        api.home.requestFriend(friend, me);
        api.home.agreeFriend(me, friend);
        home = openHome(me);
        return new AccountApi.Account[]{me, friend};
    }

    private static String buy(int type, int propId) throws Exception {
        // Buys through the API as another client and returns the server's message text.
        return postAsOtherPhone("api/prop/buyProp", "type=" + type + "&propId=" + propId);
    }

    private HomeFriendsDialog friendsSheet() throws Exception {
        // Taps the friends button on the home page and waits for the friends sheet to show.
        click(home.findViewById(R.id.iv_home_friend));
        return awaitDialog(HomeFriendsDialog.class);
    }

    @Test
    public void backpackTakesOffAndPutsOnAnOrnament() throws Exception {
        // 12.04
        AccountApi.Account me = LoginSteps.logInWithFamily(api);
        home = openHome(me);
        // Right after buying, ornament 311 is worn: its backpack row offers to take it off.
        assertEquals("兑换成功：小黄帽", buy(2, 311));
        click(home.findViewById(R.id.iv_home_cangku));
        MyStoreActivity store = opened(MyStoreActivity.class);
        // The store opens on the props page, which is empty here, so its refresh layout is hidden.
        idleUntil(() -> store.findViewById(R.id.srl_refresh).getVisibility() == View.GONE); // the props page: empty

        // Switching to ornaments puts the bought hat in the first row.
        click(store.findViewById(R.id.tv_zhuangshi));
        View hat = row(store.findViewById(R.id.rv_list), 0);
        assertEquals("小黄帽", text(hat, R.id.tv_name));
        assertEquals("取消", text(hat, R.id.tv_use));
        click(hat.findViewById(R.id.tv_use));
        idleUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView list = store.findViewById(R.id.rv_list);
        // The list re-binds after taking the hat off. The wait reads the current child, and row()
        // is fetched again rather than reusing the old view.
        idleUntil(() -> list.getChildCount() > 0 && "使用".equals(text(list.getChildAt(0), R.id.tv_use)));
        hat = row(list, 0);
        assertEquals("使用", text(hat, R.id.tv_use));
        // Both the server and the home page follow the change: the page is told to render the pet
        // with no ornaments, then with 311.
        assertFalse(api.home.pet(me).ornaments.contains(311));
        assertEquals("javascript:renderAnimal([])", lastLoaded(homeTab(home)));

        click(hat.findViewById(R.id.tv_use));
        idleUntil(() -> "使用成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(api.home.pet(me).ornaments.contains(311));
        assertEquals("javascript:renderAnimal([311])", lastLoaded(homeTab(home)));

        // rules: a worn ornament can't be bought again, nor put on twice
        assertEquals("已拥有该装扮", buy(2, 311));
        assertEquals("宠物已经戴着这件装扮了", postAsOtherPhone("api/member/exchange", "id=311&useStatus=1"));
    }

    /** calls friendHome.html's bridge "Android" on the friend's home, as the page does */
    private static void pageCalls(FriendPowerHomeActivity screen, String method, Object... args) throws Exception {
        // Invokes the named method, with the given arguments, on the "Android" bridge of the
        // friend-home web view.
        HomeSteps.bridge(screen.findViewById(R.id.wv_friend_power_home), method, args);
    }

    /** the prop picked by the name its row shows (the stand-in's picture is empty) */
    private void throwProp(FriendPowerHomeActivity visit, String name) throws Exception {
        // Opens the prop dialog and taps exchange on the row whose name text matches the given
        // name.
        click(visit.findViewById(R.id.iv_daoju));
        MyPropDialog props = awaitDialog(MyPropDialog.class);
        click(TravelSteps.row(props.findViewById(R.id.rv_dialog_prop), R.id.tv_adapter_prop_name, name)
                .findViewById(R.id.iv_adapter_prop_exchange));
    }

    @Test
    public void friendHomeStealThrowRemarkDelete() throws Exception {
        // 12.05
        AccountApi.Account[] pair = friends();
        AccountApi.Account me = pair[0], friend = pair[1];
        assertEquals("兑换成功：留言喇叭", buy(4, 343));
        assertEquals("兑换成功：冰冻陷阱", buy(4, 340));
        // After the two purchases the server holds 25 for me. The home page only shows that value
        // after a pause and a resume.
        assertEquals(25, me.energy);
        HomeSteps.pauseAndResume(home); // the energy shown is asked for at each resume
        idleUntil(() -> "25".equals(HomeSteps.text(home, R.id.tv_home_power)));
        HomeFriendsDialog sheet = friendsSheet();
        View row = row(sheet.findViewById(R.id.rv_dialog_friends), 0);
        // The friend's row shows the hand icon before the steal; once the steal is done, the sheet
        // shows it gone.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_adapter_dialog_home_friends_hand).getVisibility());
        click(row);
        // The friend's home is built from the intent the row started and is tracked, so it is
        // closed after the test.
        ActivityController<FriendPowerHomeActivity> screen = Robolectric.buildActivity(FriendPowerHomeActivity.class,
                HomeSteps.started(FriendPowerHomeActivity.class)).setup();
        FriendPowerHomeActivity visit = HomeSteps.track(screen);
        assertEquals(friend.name, text(visit, R.id.tv_friend_home_name));

        // the page takes 10% of the friend's energy (its request to the backend), then tells the app,
        // which adds it to the energy the home shows
        int stolen = api.game.stealEnergy(me, friend);
        // 10% of the friend's 200 energy is 20. The server moves it at once, and the bridge call
        // only tells the app, which shows 25 + 20 = 45.
        assertEquals(20, stolen);
        pageCalls(visit, "getEnergy", stolen);
        assertEquals(45, me.energy);
        // The friend keeps 200 − 20 = 180.
        assertEquals(180, friend.energy);
        assertEquals("45", HomeSteps.text(home, R.id.tv_home_power));
        // the home reloads its friends (StealFriendPowerEvent): the sheet, opened again, has no hand on the friend
        RecyclerView friends = friendsSheet().findViewById(R.id.rv_dialog_friends);
        // This list is kept and waited on again at the end, when deleting the friend empties it.
        idleUntil(() -> friends.getChildCount() > 0
                && friends.getChildAt(0).findViewById(R.id.iv_adapter_dialog_home_friends_hand).getVisibility() == View.GONE);

        // a message with the loudspeaker, then the trap: the friend has both on the pet, and is frozen
        throwProp(visit, "留言喇叭");
        // The loudspeaker asks for its message in an input dialog, and sending it releases the
        // prop.
        InputDialog input = awaitDialog(InputDialog.class);
        ((EditText) input.findViewById(R.id.et_input)).setText("周末一起遛狗吧");
        click(input.findViewById(R.id.tv_send));
        idleUntil(() -> "释放成功".equals(ShadowToast.getTextOfLatestToast()));
        throwProp(visit, "冰冻陷阱"); // the loudspeaker is used up: the trap is the only prop left
        // Both props end up on the friend's pet in the order they were thrown, the message first.
        // Every count in my bag is then zero.
        idleUntil(() -> api.home.pet(friend).propsOnPet.size() == 2);
        assertEquals("周末一起遛狗吧", api.home.pet(friend).propsOnPet.get(0).message);
        assertEquals(340, api.home.pet(friend).propsOnPet.get(1).goodId);
        assertTrue(api.home.pet(me).bag.values().stream().allMatch(n -> n == 0));
        // Pausing and resuming the visit makes the screen load again, and it then toasts that the
        // friend fell into my trap.
        screen.pause().resume();
        idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("TA落入了" + me.name + "的冰冻陷阱"));

        // a remark for the friend
        click(visit.findViewById(R.id.ll_more));
        // The more menu is a PopupWindow; the latest one Robolectric recorded holds the edit
        // entry.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.ll_edit_name).performClick();
        Intent edit = HomeSteps.started(ModifyRemarkActivity.class);
        // The remark screen finishes itself after saving. Its result intent is handed back to the
        // visit by hand, and the visit then shows the remark as the friend's name.
        ModifyRemarkActivity remark = HomeSteps.track(Robolectric.buildActivity(ModifyRemarkActivity.class, edit).setup());
        ((com.ralratro.app.common.widget.ClearEditText) remark.findViewById(R.id.et_modify_nickname)).setText("遛狗搭子");
        click(remark.findViewById(R.id.tv_common_title_right));
        idleUntil(remark::isFinishing);
        shadowOf(visit).receiveResult(edit, Activity.RESULT_OK, shadowOf(remark).getResultIntent());
        assertEquals("遛狗搭子", text(visit, R.id.tv_friend_home_name));

        // deleting the friend
        click(visit.findViewById(R.id.ll_more));
        // Deleting asks for confirmation first. After that the visit finishes, the server drops
        // the friendship, and the home's friend sheet empties.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_delete).performClick();
        click(awaitDialog(TipNoTitleDialog.class).findViewById(R.id.tv_dialog_tip_no_title_confirm));
        idleUntil(visit::isFinishing);
        assertFalse(api.home.areFriends(me, friend));
        idleUntil(() -> friends.getChildCount() == 0);
    }

    @Test
    public void friendHomeRules() throws Exception {
        // 12.05 rules: stealing twice a day, a prop not owned, the loudspeaker without a message,
        // a remark, a prop or a delete for someone who is not a friend
        AccountApi.Account[] pair = friends();
        AccountApi.Account me = pair[0], friend = pair[1];
        api.game.stealEnergy(me, friend);
        try {
            // The first steal above succeeded, and a second one on the same day throws with the
            // server's message. Reaching the AssertionError means the second steal was allowed,
            // which fails the test.
            api.game.stealEnergy(me, friend);
            throw new AssertionError("stole twice");
        } catch (RuntimeException refused) {
            assertEquals("今天已经偷过TA的能量了，明天再来吧", refused.getMessage());
        }
        // Prop 331 was never bought, so releasing it is refused for lack of stock.
        assertEquals("道具数量不足，请先去道具商城兑换", postAsOtherPhone("api/friends/releaseProp", "friendId=" + friend.id + "&goodsId=331"));
        buy(4, 343);
        // Prop 343 is owned now, but releasing it with an empty message is refused.
        assertEquals("请输入留言内容", postAsOtherPhone("api/friends/releaseProp", "friendId=" + friend.id + "&goodsId=343&message="));
        // The nine-character remark is over the eight-character limit.
        assertEquals("备注最多8个字", postAsOtherPhone("api/friends/friendNameRemark", "friendId=" + friend.id + "&friendNameRemark=一二三四五六七八九"));
        // The delete succeeds once. After it, the three friend-only calls below all answer that
        // the other side is not a friend.
        assertEquals("删除成功", postAsOtherPhone("api/friends/delete", "friendId=" + friend.id + "&type=2"));
        assertEquals("对方不是你的好友", postAsOtherPhone("api/friends/delete", "friendId=" + friend.id + "&type=2"));
        assertEquals("对方不是你的好友", postAsOtherPhone("api/friends/releaseProp", "friendId=" + friend.id + "&goodsId=343&message=hi"));
        assertEquals("对方不是你的好友", postAsOtherPhone("api/friends/friendNameRemark", "friendId=" + friend.id + "&friendNameRemark=hi"));
    }

    @Test
    public void friendRequestAgreedOnce() throws Exception {
        // 12.06
        AccountApi.Account asker = api.accounts.createAccount(LoginSteps.unusedPhone(api), "secret123");
        AccountApi.Account me = LoginSteps.logInWithFamily(api);
        api.home.requestFriend(asker, me);
        home = openHome(me);
        click(friendsSheet().findViewById(R.id.ll_friends));
        MyInviteListActivity invites = opened(MyInviteListActivity.class);
        View row = row(invites.findViewById(R.id.rv_list), 0);
        assertEquals(asker.name, text(row, R.id.tv_name));
        assertEquals("同意", text(row, R.id.tv_confirm));
        // Agreeing changes the row's button label and makes the friendship hold in both directions
        // on the server.
        click(row.findViewById(R.id.tv_confirm));
        RecyclerView list = invites.findViewById(R.id.rv_list);
        idleUntil(() -> "已添加".equals(text(list.getChildAt(0), R.id.tv_confirm)));
        assertTrue(api.home.areFriends(me, asker));
        assertTrue(api.home.areFriends(asker, me));

        // rule: agreed twice (the list still showed the button on another phone)
        assertEquals("好友申请不存在", postAsOtherPhone("api/friends/agree", "friendId=" + asker.id));
    }

    @Test
    public void propRankingCountsTodaysProps() throws Exception {
        // 12.07
        AccountApi.Account[] pair = friends();
        AccountApi.Account me = pair[0], friend = pair[1];
        // Two of prop 331 are bought and both are released on the friend, so my count in today's
        // ranking is 2.
        buy(4, 331);
        buy(4, 331);
        assertEquals("释放成功", postAsOtherPhone("api/friends/releaseProp", "friendId=" + friend.id + "&goodsId=331"));
        assertEquals("释放成功", postAsOtherPhone("api/friends/releaseProp", "friendId=" + friend.id + "&goodsId=331"));
        click(friendsSheet().findViewById(R.id.ll_paihang));
        DaoJuRankListActivity ranking = opened(DaoJuRankListActivity.class);
        // Waits for the first podium name to be filled before reading my count line; my position
        // line must not be empty.
        idleUntil(() -> !text(ranking, R.id.tv_rank_list_badge_first_name).isEmpty());
        // the day's ranking over every account of this run; mine: 2 props, my place shown below
        idleUntil(() -> "道具使用数量：2".equals(text(ranking, R.id.tv_country_num)));
        assertFalse(text(ranking, R.id.tv_rank_list_position).isEmpty());
    }

    @Test
    public void contactsUnderTheirLetters() throws Exception {
        // 12.08: nothing opens it; started by intent, with the contacts of the device
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE);
        // Registers DeviceContacts under the contacts authority with four phone rows; Anna appears
        // twice with two numbers.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        // The rows are static and outlive a test, so they are cleared before being filled.
        DeviceContacts.rows.clear();
        DeviceContacts.rows.add(new Object[]{1L, "张三", "139 0000 0001"});
        DeviceContacts.rows.add(new Object[]{2L, "李四", "139-0000-0002"});
        DeviceContacts.rows.add(new Object[]{3L, "Anna", "13900000003"});
        DeviceContacts.rows.add(new Object[]{3L, "Anna", "13900000004"});
        MyAdressActivity contacts = HomeSteps.track(Robolectric.buildActivity(MyAdressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAdressActivity.class)).setup());
        RecyclerView list = contacts.findViewById(R.id.rv_list);
        // The rows come sorted by their index letter: Anna under A, then 李四 under L and 张三 under
        // Z, the letters of their pinyin.
        assertEquals("Anna", text(row(list, 0), R.id.name));
        assertEquals("A", text(row(list, 0), R.id.catalog));
        assertEquals("李四", text(row(list, 1), R.id.name));
        assertEquals("L", text(row(list, 1), R.id.catalog));
        assertEquals("张三", text(row(list, 2), R.id.name));
        assertEquals("Z", text(row(list, 2), R.id.catalog));
    }

    /** the device's contacts, as its contacts provider serves the phone numbers (Robolectric has none) */
    public static final class DeviceContacts extends android.content.ContentProvider {
        /**
         * Shared by every instance. Each row has three values, and MatrixCursor needs that to
         * match the length of the projection the app passes.
         */
        static final java.util.List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are exactly the caller's projection. Only the phone-number URI
            // returns rows; any other URI gets an empty cursor.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                for (Object[] row : rows) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            // Read-only: getType, insert, delete and update change nothing and return null or 0.
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
