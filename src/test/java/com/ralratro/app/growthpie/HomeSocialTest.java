/*
 * Robolectric tests drive the home screen's task sheet, friends sheet and level ranking against
 * the server started by ApiServer.start(). Each test starts that server and the test clock in
 * start, and closes every screen in close. A test logs in a family account, opens home, closes the
 * new-user gift, then clicks views and polls with idleUntil until the screen or the server's state
 * has changed. Cases such as earlier signed days, a claim made on another phone, or a friend's
 * agreement are set up directly through api.home and api.accounts rather than through the screen.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.GameSteps.postAsOtherPhone;
import static com.ralratro.app.growthpie.HomeSteps.awaitDialog;
import static com.ralratro.app.growthpie.HomeSteps.click;
import static com.ralratro.app.growthpie.HomeSteps.openHome;
import static com.ralratro.app.growthpie.HomeSteps.started;
import static com.ralratro.app.growthpie.HomeSteps.text;
import static com.ralratro.app.growthpie.HomeSteps.track;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.growthpie.dialog.BridalGiftBagDialog;
import com.ralratro.app.growthpie.dialog.HomeFriendsDialog;
import com.ralratro.app.growthpie.dialog.HomeTaskDialog;
import com.ralratro.app.growthpie.dialog.RankListInfoDialog;
import com.ralratro.app.growthpie.dialog.SignInDialog;
import com.ralratro.app.growthpie.event.RefreshFriendsEvent;
import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.home.activity.LevelRankListActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Jobs 02.07 (task sheet), 02.08 (friends sheet), 02.10 (level ranking). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class HomeSocialTest {

    private ApiServer api;

    @Before
    public void start() {
        api = ApiServer.start();
        HomeSteps.useTestClock();
    }

    @After
    public void close() {
        HomeSteps.closeAll();
    }

    /**
     * A new account's home shows the gift dialog first; closing it lets the next pop-up show, such
     * as the sign-in dialog the task test clicks.
     */
    private static void closeGift() throws Exception {
        click(awaitDialog(BridalGiftBagDialog.class).findViewById(R.id.iv_bridal_gift_close));
    }

    /** the task sheet's row with this title on its page (0 daily, 1 achievements) */
    private static View taskRow(HomeTaskDialog sheet, int page, String title) throws Exception {
        // Each page of the sheet's pager holds its own task list: page 0 is daily, page 1 is
        // achievements.
        ViewPager pages = sheet.findViewById(R.id.vp_dialog_home_task_container);
        // instantiateItem asks the pager's adapter for the view at that index, so a page's list
        // can be reached even when that page is not the current one.
        RecyclerView list = ((View) pages.getAdapter()
                .instantiateItem(pages, page)).findViewById(R.id.rv_home_task_dialog_list);
        // A one-element array lets the polling lambda hand back the row, since the lambda cannot
        // assign a local.
        View[] found = new View[1];
        // Only the RecyclerView's attached children are checked, so this waits until a row with
        // that title has been bound and laid out; the tall screen set on the class gives room for
        // every row.
        idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (title.equals(((TextView) row.findViewById(R.id.tv_adapter_home_task_title)).getText().toString())) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * The confirm button's label carries the row's state: "领取" claimable, "去完成" not done, "已完成"
     * claimed.
     */
    private static String status(View row) {
        return ((TextView) row.findViewById(R.id.tv_adapter_home_task_confirm)).getText().toString();
    }

    @Test
    public void taskSheetClaimsOnceAndGoesToTheTask() throws Exception {
        // 02.07
        AccountApi.Account account = LoginSteps.logInWithFamily(api);
        HomeActivity home = openHome(account);
        closeGift();
        click(awaitDialog(SignInDialog.class).findViewById(R.id.tv_dialog_sign_in));
        // The gift's 100 energy plus the sign-in's 5 gives 105.
        idleUntil(() -> account.energy == 105);

        click(home.findViewById(R.id.iv_home_task));
        HomeTaskDialog sheet = awaitDialog(HomeTaskDialog.class);
        View signTask = taskRow(sheet, 0, "每日签到");
        assertEquals("领取", status(signTask));
        assertEquals("去完成", status(taskRow(sheet, 0, "邀请好友")));
        click(signTask.findViewById(R.id.tv_adapter_home_task_confirm));
        // Claiming adds the rewards named in the toast: energy 105 + 10 = 115 and experience 0 + 5
        // = 5.
        idleUntil(() -> "领取成功，能量+10，经验+5".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(115, account.energy);
        assertEquals(5, account.experience);
        assertEquals("已完成", status(taskRow(sheet, 0, "每日签到")));

        // "go" opens the task's screen by its code: sign-in (14) its page, shop (95) the shop tab
        click(taskRow(sheet, 0, "商城购买商品").findViewById(R.id.tv_adapter_home_task_confirm));
        // Page 2 of the home pager is the shop tab, and the sheet closes once it has sent the user
        // there.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.vp_home)).getCurrentItem());
        assertTrue(!sheet.isShowing());

        // an achievement done (7 days signed) but claimed meanwhile on the family's other phone: refused
        for (int daysAgo = 1; daysAgo <= 6; daysAgo++) {
            // Six earlier days plus today's sign-in make the seven signed days the achievement
            // needs.
            api.home.pet(account).signedDays.add(LocalDate.now().minusDays(daysAgo));
        }
        for (int i = 0; i < 6; i++) {
            // The server's sign counter is raised six times, to match the six days added above.
            api.home.count(account, "sign");
        }
        // The shop tab is still shown, so the home tab is chosen again before the task button is
        // clicked.
        click(home.findViewById(R.id.ll_home));
        click(home.findViewById(R.id.iv_home_task));
        click(sheet.findViewById(R.id.rl_dialog_home_task_menu_achievement));
        idleUntil(() -> {
            // taskRow throws a checked Exception, which the polling lambda cannot throw, so it is
            // wrapped.
            try {
                return "领取".equals(status(taskRow(sheet, 1, "累计签到7天")));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        View achievement = taskRow(sheet, 1, "累计签到7天");
        // The other phone claims task 101 first, so the server already holds the claim when this
        // phone asks.
        assertEquals("领取成功，经验+50", postAsOtherPhone("api/task/receiveTask", "taskId=101"));
        click(achievement.findViewById(R.id.tv_adapter_home_task_confirm));
        // The server refuses the second claim; experience is 5 + 50 = 55, with only the other
        // phone's reward counted.
        idleUntil(() -> "奖励已领取".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(55, account.experience);
    }

    @Test
    public void friendsSheetRequestAgreeAndInvite() throws Exception {
        // 02.08: the other parent has opened the pet page too
        AccountApi.Account other = LoginSteps.logInWithFamily(api);
        // The other parent opens the pet page before this account logs in, so that it can be
        // offered as a person one may know.
        openHome(other);
        HomeSteps.closeAll();
        // The test clock is set again after closeAll, as in start, before the second account's
        // home opens.
        HomeSteps.useTestClock();
        AccountApi.Account me = LoginSteps.logInWithFamily(api);
        HomeActivity home = openHome(me);
        closeGift();

        click(home.findViewById(R.id.iv_home_friend));
        HomeFriendsDialog sheet = awaitDialog(HomeFriendsDialog.class);
        RecyclerView maybe = sheet.findViewById(R.id.rv_dialog_friends_maybe_know_people);
        idleUntil(() -> maybe.getChildCount() > 0);
        View row = maybe.getChildAt(0);
        assertEquals(other.name, ((TextView) row.findViewById(R.id.tv_adapter_maybe_know_friends_name)).getText().toString());
        click(row.findViewById(R.id.tv_adapter_maybe_know_friends_add_friend));
        // The request is read from the server's side: exactly one request addressed to the other
        // parent.
        idleUntil(() -> api.home.requestsTo(other).size() == 1);
        assertEquals(me, api.home.requestsTo(other).get(0).from);
        // Clicking add a second time is refused with a toast, and no second request is made.
        click(row.findViewById(R.id.tv_adapter_maybe_know_friends_add_friend));
        idleUntil(() -> "已发送过好友申请，请等待对方同意".equals(ShadowToast.getTextOfLatestToast()));

        // the other parent agrees (job 12.06): a friend of both, no longer among the people one may know
        api.home.agreeFriend(other, me);
        // The event makes the open sheet load its friends list again; without it the new friend
        // would not show.
        EventBus.getDefault().post(new RefreshFriendsEvent());
        RecyclerView friends = sheet.findViewById(R.id.rv_dialog_friends);
        idleUntil(() -> friends.getChildCount() == 1);
        assertEquals(other.name, ((TextView) friends.getChildAt(0).findViewById(R.id.tv_adapter_dialog_home_friends_name)).getText().toString());
        assertTrue(api.home.areFriends(other, me));

        // the invite share goes through Umeng, which has no WeChat here; the invite still counts for the task
        click(sheet.findViewById(R.id.ll_friends_invite));
        // The share fails in the test environment, yet task 3 still turns to 1 (done) on the
        // server.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> api.home.taskState(me, 3) == 1);
    }

    @Test
    public void levelRankingFromTheDaysExperience() throws Exception {
        // 02.10
        AccountApi.Account top = api.accounts.createAccount(LoginSteps.unusedPhone(api), "secret123");
        // For example, with top.id = 7 the lead is 200007, and this account gains 200006 below, so
        // it ranks second.
        int lead = 200_000 + top.id; // above the day's gains of any earlier run of this test on the running server
        api.home.gainExperience(top, lead);
        // Two accounts with 1 experience each fill the podium's lower places, so the rank list
        // still has rows.
        for (int i = 0; i < 2; i++) { // two more below, so a full podium leaves a row for the list
            api.home.gainExperience(api.accounts.createAccount(LoginSteps.unusedPhone(api), "secret123"), 1);
        }
        AccountApi.Account me = LoginSteps.logInWithFamily(api);
        HomeActivity home = openHome(me);
        closeGift();
        // One below the leader gives this account position 2.
        api.home.gainExperience(me, lead - 1);
        click(home.findViewById(R.id.iv_home_rank_list));
        Intent intent = started(LevelRankListActivity.class);
        LevelRankListActivity ranking = track(Robolectric.buildActivity(LevelRankListActivity.class, intent).setup());
        idleUntil(() -> "2".equals(((TextView) ranking.findViewById(R.id.tv_rank_list_position)).getText().toString()));
        assertEquals(top.name, ((TextView) ranking.findViewById(R.id.tv_rank_list_badge_first_name)).getText().toString());
        assertEquals("Lv.6", ((TextView) ranking.findViewById(R.id.tv_rank_list_badge_first_level)).getText().toString());
        // A height above zero shows the list under the podium was given room.
        assertTrue(ranking.findViewById(R.id.rv_rank_list_container).getHeight() > 0); // the list under the podium has room

        // week and month add up the same gains; the podium's card shows the member
        RadioGroup tabs = ranking.findViewById(R.id.rg_rank_list_title);
        // Tabs 1 and 2 are week and month; tab 0, the day, was checked above.
        for (int tab = 1; tab <= 2; tab++) {
            ((TextView) ranking.findViewById(R.id.tv_rank_list_badge_first_name)).setText("");
            tabs.getChildAt(tab).performClick();
            idleUntil(() -> top.name.equals(((TextView) ranking.findViewById(R.id.tv_rank_list_badge_first_name)).getText().toString()));
        }
        // Clicking the first place on the podium opens the card of that member.
        click(ranking.findViewById(R.id.ll_rank_list_first));
        RankListInfoDialog card = awaitDialog(RankListInfoDialog.class);
        assertEquals(top.name, text(card, R.id.tv_practice_rank_list_info_name));
    }
}
