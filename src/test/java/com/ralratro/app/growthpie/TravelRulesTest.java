/*
 * Checks the travel and practice rules from both sides. Each test logs in a family account, opens
 * screens through the HomeSteps and TravelSteps helpers and drives the UI. It then calls the API
 * directly with post, to show that the server refuses what the screen prevents. Before a screen
 * reads them, tests set strength, energy, PK values, boxes and fragments by editing the server's
 * account and traveller objects in place. HomeSteps.useTestClock in @Before and closeAll in @After
 * frame every test.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.HomeSteps.awaitDialog;
import static com.ralratro.app.growthpie.HomeSteps.click;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.logInWithFamily;
import static com.ralratro.app.growthpie.TravelSteps.button;
import static com.ralratro.app.growthpie.TravelSteps.open;
import static com.ralratro.app.growthpie.TravelSteps.post;
import static com.ralratro.app.growthpie.TravelSteps.row;
import static com.ralratro.app.growthpie.TravelSteps.taskPage;
import static com.ralratro.app.growthpie.TravelSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.growthpie.dialog.ChooseSkillDialog;
import com.ralratro.app.growthpie.dialog.HeChengSuccessDialog;
import com.ralratro.app.growthpie.dialog.TaskBaoXiangDialog;
import com.ralratro.app.growthpie.dialog.TaskDialog;
import com.ralratro.app.growthpie.dialog.TaskJiangLiDialog;
import com.ralratro.app.growthpie.dialog.TipNoTitleDialog;
import com.ralratro.app.growthpie.dialog.TipSingleButtonNoTitleDialog;
import com.ralratro.app.growthpie.ui.home.activity.BoxListActivity;
import com.ralratro.app.growthpie.ui.home.activity.HeChengSkillActivity;
import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.home.activity.MyPracticeActivity;
import com.ralratro.app.growthpie.ui.home.activity.PKActivity;
import com.ralratro.app.growthpie.ui.home.activity.PracticeActivity;
import com.ralratro.app.growthpie.ui.home.activity.TravelMapActivity2;
import com.ralratro.app.growthpie.ui.home.fragment.PkPracticeRankListFragment;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;
import com.ralratro.app.server.TravelApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The travel and practice rules: strength for regions and boxes, rewards and boxes once, PK once a day, energy for skills. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class TravelRulesTest {

    private ApiServer api;

    @Before
    public void start() {
        // A fresh server per test, so no region, task, box or challenge carries over between
        // tests.
        api = ApiServer.start();
        HomeSteps.useTestClock();
    }

    @After
    public void close() {
        HomeSteps.closeAll();
    }

    /**
     * Opens the map from the home button and waits for the experience label to read 30/100, the
     * sign that the map's data has loaded for a newly logged-in account.
     */
    private TravelMapActivity2 map(AccountApi.Account account) throws Exception {
        HomeActivity home = TravelSteps.home(account);
        TravelMapActivity2 map = open(home.findViewById(R.id.iv_home_travel), TravelMapActivity2.class);
        idleUntil(() -> "30/100".equals(text(map.findViewById(android.R.id.content), R.id.tv_home_experience)));
        return map;
    }

    @Test
    public void regionsNeedTheirTurnAndEnoughStrength() throws Exception {
        AccountApi.Account account = logInWithFamily(api);
        TravelMapActivity2 map = map(account);
        click(map.findViewById(R.id.iv_travel_map_japan));
        assertEquals("此关卡尚未开启,请完成上一关卡！", ShadowToast.getTextOfLatestToast());
        // Region 100's map is refused by the API too, with the same message, so the rule does not
        // rest on the screen alone.
        assertEquals("此关卡尚未开启,请完成上一关卡！", post("api/task/mainTaskDepletePhysical", "type=2&regionId=100"));

        // With only 5 strength the first region refuses to open; the check of 5 below shows the
        // refusal spends nothing.
        account.strength = 5;
        click(map.findViewById(R.id.iv_travel_map_china));
        TipNoTitleDialog tip = awaitDialog(TipNoTitleDialog.class);
        assertEquals("体力不足，无法开启地图！", HomeSteps.text(tip, R.id.tv_dialog_tip_no_title_tip));
        assertEquals("去补充", HomeSteps.text(tip, R.id.tv_dialog_tip_no_title_confirm));
        click(tip.findViewById(R.id.tv_dialog_tip_no_title_confirm));
        // The tip's confirm goes to HomeActivity with isShowBag set, to top up from the bag.
        Intent bag = HomeSteps.started(HomeActivity.class);
        assertTrue(bag.getBooleanExtra("isShowBag", false));
        assertEquals(5, account.strength);
        // Region 99 was never opened, so the server refuses its task list.
        assertEquals("请先开启该地图", post("api/task/travelTaskList", "regionId=99"));
    }

    @Test
    public void aTaskRewardIsClaimedOnceAndOnlyWhenDone() throws Exception {
        AccountApi.Account account = logInWithFamily(api);
        TravelMapActivity2 map = map(account);
        click(map.findViewById(R.id.iv_travel_map_china));
        // With the strength given at log-in, the same confirm opens the region and its task dialog
        // appears.
        click(awaitDialog(TipNoTitleDialog.class).findViewById(R.id.tv_dialog_tip_no_title_confirm));
        TaskDialog tasks = awaitDialog(TaskDialog.class);
        // Before the check-in task is done, claiming its reward through the API is refused.
        assertEquals("任务尚未完成", post("api/task/travelReceiveTask", "objectId=100991&taskId=991&taskType=1"));

        View checkIn = row(taskPage(tasks, 1), R.id.tv_task_name, "在中国打卡地标");
        click(checkIn.findViewById(R.id.tv_task_btn));
        TaskJiangLiDialog reward = awaitDialog(TaskJiangLiDialog.class);
        idleUntil(() -> "体力+5".equals(HomeSteps.text(reward, R.id.tv_tili)));
        // The +5 from the reward shows on the account; the 25 at the end shows that the refused
        // calls below add nothing.
        assertEquals(25, account.strength);
        assertEquals("已完成", button(row(taskPage(tasks, 1), R.id.tv_task_name, "在中国打卡地标")));
        // A second claim and a resubmission of the finished task are both refused.
        assertEquals("奖励已领取", post("api/task/travelReceiveTask", "objectId=100993&taskId=993&taskType=2"));
        assertEquals("该任务已完成", post("api/task/travelCreateTask", "objectId=100993&taskImages="));
        assertEquals(25, account.strength);
    }

    @Test
    public void aBoxNeedsStrengthAndOpensOnce() throws Exception {
        AccountApi.Account account = logInWithFamily(api);
        TravelApi.Box clearance = api.travel.giveBox(account, "clearance", 99);
        TravelMapActivity2 map = map(account);
        BoxListActivity boxes = open(map.findViewById(R.id.ll_box), BoxListActivity.class);
        RecyclerView list = boxes.findViewById(R.id.rv_clearanceList);
        idleUntil(() -> list.getChildCount() == 1);
        // 9 strength is one short of the 10 the box needs. The main looper is let run for 1.5
        // seconds after the click so the open request can go out before the toast is awaited.
        account.strength = 9;
        click(list.getChildAt(0));
        TaskBaoXiangDialog box = awaitDialog(TaskBaoXiangDialog.class);
        click(box.findViewById(R.id.tv_btn_open));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        idleUntil(() -> "体力不足，开启宝箱需要10体力".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(9, account.strength);

        account.strength = 10;
        click(box.findViewById(R.id.tv_btn_open));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // With exactly 10 the box opens and all the strength is spent, leaving 0.
        idleUntil(() -> clearance.opened);
        assertEquals(0, account.strength);
        // Opening the same box again and opening an unknown id are both refused.
        assertEquals("宝箱已开启", post("api/task/travelBoxReceive", "boxId=" + clearance.id));
        assertEquals("宝箱不存在", post("api/task/travelBoxReceive", "boxId=B0"));
    }

    @Test
    public void aStrongerPlayerWinsAndIsChallengedOnceADay() throws Exception {
        AccountApi.Account account = logInWithFamily(api);
        // Three accounts with pkValue 1000 rank above the opponent's 500 and the player's 400.
        AccountApi.Account[] tops = new AccountApi.Account[3];
        for (int i = 0; i < 3; i++) {
            tops[i] = api.accounts.createAccount(LoginSteps.unusedPhone(api), "secret123");
            api.travel.traveller(tops[i]).pkValue = 1000;
        }
        AccountApi.Account opponent = api.accounts.createAccount(LoginSteps.unusedPhone(api), "secret123");
        // The opponent is cultivated 300 against the player's 250, which makes it the stronger
        // side in the fight.
        api.travel.cultivate(opponent, 300);
        api.travel.traveller(opponent).pkValue = 500;
        api.travel.traveller(account).pkValue = 400;
        api.accounts.addBaby(account, "小满", 1, "2023-05-01");
        api.travel.cultivate(account, 250);
        HomeActivity home = TravelSteps.home(account);
        MyPracticeActivity practice = open(home.findViewById(R.id.iv_home_exercise), MyPracticeActivity.class);
        PracticeActivity ranking = open(practice.findViewById(R.id.tv_common_title_right), PracticeActivity.class);
        // The second child of rg_title switches to the PK ranking; that list's view is then found
        // among the activity's fragments.
        click(((ViewGroup) ranking.findViewById(R.id.rg_title)).getChildAt(1));
        View pk = null;
        for (androidx.fragment.app.Fragment f : ranking.getSupportFragmentManager().getFragments()) {
            if (f instanceof PkPracticeRankListFragment) {
                pk = f.getView();
            }
        }
        RecyclerView list = pk.findViewById(R.id.rv_rank_list_container);
        PKActivity fight = open(row(list, R.id.tv_adapter_rank_list_name, opponent.name).findViewById(R.id.iv_challenge), PKActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The fight is recorded once the opponent's 500 becomes 510; the player's 400 is checked
        // unchanged after the result.
        idleUntil(() -> api.travel.traveller(opponent).pkValue == 510);
        TravelSteps.fightOut(fight);
        assertEquals(0, TravelSteps.bar(fight, R.id.pro_my));
        assertEquals(5, TravelSteps.bar(fight, R.id.pro_other));
        // The result dialog comes after a delay, so 9 seconds of main-looper time pass before it
        // is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        TipSingleButtonNoTitleDialog result = awaitDialog(TipSingleButtonNoTitleDialog.class);
        assertEquals("很遗憾，你输给了" + opponent.name + "，继续修行再来挑战吧",
                HomeSteps.text(result, R.id.tv_dialog_tip_single_button_no_title_content));
        assertEquals(400, api.travel.traveller(account).pkValue);

        // the list again: no challenge today against the same player
        click(pk.findViewById(R.id.tv_refresh));
        // After a refresh, the opponent's row is shown again with its challenge button gone.
        idleUntil(() -> {
            View again = TravelSteps.shown(list, R.id.tv_adapter_rank_list_name, opponent.name);
            return again != null && again.findViewById(R.id.iv_challenge).getVisibility() == View.GONE;
        });
        // The server refuses both a second challenge of the same player today and a challenge of
        // oneself.
        assertEquals("今天已经挑战过该玩家了", post("api/playerKill/playStart", "id=" + opponent.id));
        assertEquals("不能挑战自己", post("api/playerKill/playStart", "id=" + account.id));
    }

    @Test
    public void aSkillNeedsFiveFragmentsAndEnoughEnergy() throws Exception {
        AccountApi.Account account = logInWithFamily(api);
        // 5 fragments of goods 301 are enough for a skill and 4 of 302 are not; the row naming the
        // 302 fragment is refused with a toast.
        api.travel.giveFragments(account, 301, 5);
        api.travel.giveFragments(account, 302, 4);
        api.accounts.addBaby(account, "小满", 1, "2023-05-01");
        HomeActivity home = TravelSteps.home(account);
        MyPracticeActivity practice = open(home.findViewById(R.id.iv_home_exercise), MyPracticeActivity.class);
        HeChengSkillActivity skill = open(practice.findViewById(R.id.iv_hecheng), HeChengSkillActivity.class);
        ChooseSkillDialog choose = TravelSteps.chooseSkill(skill);
        click(row(choose.findViewById(R.id.rv_List), R.id.tv_xiaohao, "仁爱碎片"));
        assertEquals("数量不足，无法合成！", ShadowToast.getTextOfLatestToast());
        assertEquals("碎片不足，合成需要5个仁爱碎片", post("api/playerKill/contactRecord", "goodsId=302"));

        click(row(choose.findViewById(R.id.rv_List), R.id.tv_xiaohao, "谋略碎片"));
        // 49 energy is one below the 50 the skill needs. After the tip's confirm, the refusal
        // toast appears and no success dialog follows within 3 seconds. Neither the energy nor the
        // 5 fragments of 301 are spent.
        account.energy = 49;
        click(skill.findViewById(R.id.iv_hecheng));
        click(awaitDialog(TipNoTitleDialog.class).findViewById(R.id.tv_dialog_tip_no_title_confirm));
        idleUntil(() -> "能量不足，合成需要50能量".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(HomeSteps.showing(HeChengSuccessDialog.class));
        assertEquals(49, account.energy);
        assertEquals(5, (int) api.travel.traveller(account).fragments.get(301));
    }
}
