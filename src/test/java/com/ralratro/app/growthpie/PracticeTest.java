/*
 * Robolectric tests cover the cultivation features: the My practice screen and its tasks, claiming
 * a task's points, the cultivation and PK rankings, a player's profile, a PK challenge and making
 * a skill from fragments. Each test gets a fresh server and the HomeSteps test clock, and
 * HomeSteps.closeAll closes the screens afterwards. The helpers set up state directly on the
 * server first: practice adds a baby and cultivation and then opens My practice from home, and
 * player creates rival accounts. taskRow, tab and pkRow then navigate to the rows and fragments
 * that the assertions read. Asynchronous results are awaited with idleUntil or by idling the main
 * looper for set durations.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.HomeSteps.awaitDialog;
import static com.ralratro.app.growthpie.HomeSteps.click;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.logInWithFamily;
import static com.ralratro.app.growthpie.TravelSteps.open;
import static com.ralratro.app.growthpie.TravelSteps.row;
import static com.ralratro.app.growthpie.TravelSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.growthpie.dialog.ChooseSkillDialog;
import com.ralratro.app.growthpie.dialog.HeChengSuccessDialog;
import com.ralratro.app.growthpie.dialog.PracticeRankListInfoDialog;
import com.ralratro.app.growthpie.dialog.PracticeTaskDialog;
import com.ralratro.app.growthpie.dialog.TipNoTitleDialog;
import com.ralratro.app.growthpie.dialog.TipSingleButtonNoTitleDialog;
import com.ralratro.app.growthpie.ui.home.activity.HeChengSkillActivity;
import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.home.activity.HomeManualActivity;
import com.ralratro.app.growthpie.ui.home.activity.MyInformationActivity;
import com.ralratro.app.growthpie.ui.home.activity.MyPracticeActivity;
import com.ralratro.app.growthpie.ui.home.activity.PKActivity;
import com.ralratro.app.growthpie.ui.home.activity.PracticeActivity;
import com.ralratro.app.growthpie.ui.home.activity.TravelMapActivity2;
import com.ralratro.app.growthpie.ui.home.fragment.PkPracticeRankListFragment;
import com.ralratro.app.growthpie.ui.home.fragment.PracticeRankListFragment;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Cultivation: my practice and its tasks, rankings, a player's profile, PK and skills. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class PracticeTest {

    /**
     * A new server for each test; tests set traveller records on it directly and read them back.
     */
    private ApiServer api;

    /**
     * Runs before each test, so every test has a fresh server and the test clock before any screen
     * opens.
     */
    @Before
    public void start() {
        api = ApiServer.start();
        HomeSteps.useTestClock();
    }

    /**
     * Closes every screen HomeSteps opened or was given through track.
     */
    @After
    public void close() {
        HomeSteps.closeAll();
    }

    /** an account with a baby and this much cultivation, logged in, on My practice (reached from home) */
    private MyPracticeActivity practice(AccountApi.Account account, int cultivation) throws Exception {
        // The baby's id is stored under selectedStuId so the app acts for this baby.
        AccountApi.Baby baby = api.accounts.addBaby(account, "小满", 1, "2023-05-01");
        SpUtils.getInstance().put("selectedStuId", baby.id);
        // The cultivation is put on the server before any screen loads, so My practice shows it on
        // its first request.
        api.travel.cultivate(account, cultivation);
        HomeActivity home = TravelSteps.home(account);
        MyPracticeActivity practice = open(home.findViewById(R.id.iv_home_exercise), MyPracticeActivity.class);
        // Waits until the number before "/" in the progress text equals the requested cultivation,
        // so 60 with "60/90" gives "60".
        idleUntil(() -> (cultivation + "").equals(text(practice.findViewById(android.R.id.content),
                R.id.tv_my_practice_level_progress).split("/")[0]));
        // Returns only once the screen shows the server's value rather than an empty or earlier
        // one.
        return practice;
    }

    /**
     * Reopens the task dialog on every call, so the row that is returned reflects the server's
     * current task state.
     */
    private View taskRow(MyPracticeActivity practice, String title) throws Exception {
        click(practice.findViewById(R.id.iv_my_practice_to_task));
        PracticeTaskDialog tasks = awaitDialog(PracticeTaskDialog.class);
        return row(tasks.findViewById(R.id.rv_practice_task), R.id.tv_adapter_practice_task_title, title);
    }

    @Test
    public void myPracticeShowsTheLevelAndRoutesItsTasks() throws Exception { // 13.06
        AccountApi.Account account = logInWithFamily(api);
        // With 60 cultivation the screen shows level 3 and the progress 60/90.
        MyPracticeActivity practice = practice(account, 60);
        View page = practice.findViewById(android.R.id.content);
        assertEquals("3", text(page, R.id.tv_my_practice_level_num));
        assertEquals("修行三层", text(page, R.id.tv_my_practice_level_title));
        assertEquals("60/90", text(page, R.id.tv_my_practice_level_progress));

        View manual = taskRow(practice, "阅读家庭育儿手册");
        assertEquals("修为值+5", text(manual, R.id.tv_adapter_practice_task_power_number));
        assertEquals("去查看", text(manual, R.id.tv_adapter_practice_task_confirm));
        click(manual.findViewById(R.id.tv_adapter_practice_task_confirm));
        Intent intent = HomeSteps.started(HomeManualActivity.class);
        // The manual screen is started with the task's id, 78, which is what lets it claim the
        // task.
        assertEquals(78, intent.getIntExtra("taskId", -1));

        // "go travelling": no trip under way, so the travel map opens
        click(taskRow(practice, "去旅行").findViewById(R.id.tv_adapter_practice_task_confirm));
        // Waits until the confirm click has started a screen, and TravelSteps.start then expects
        // it to be the travel map.
        idleUntil(() -> LoginSteps.peekStarted() != null);
        TravelSteps.start(TravelMapActivity2.class);
    }

    @Test
    public void visitingATasksScreenClaimsItsCultivationOnce() throws Exception { // 13.07
        AccountApi.Account account = logInWithFamily(api);
        // Starting from zero makes the +5 claim show up exactly as 5.
        MyPracticeActivity practice = practice(account, 0);
        click(taskRow(practice, "阅读家庭育儿手册").findViewById(R.id.tv_adapter_practice_task_confirm));
        // The intent is kept so that the second visit can reuse the same task id.
        Intent manual = HomeSteps.started(HomeManualActivity.class);
        // Building the manual screen from the task intent claims the points; track lets closeAll
        // destroy it afterwards.
        HomeSteps.track(org.robolectric.Robolectric.buildActivity(HomeManualActivity.class, manual).setup());
        idleUntil(() -> ShadowToast.showedToast("任务完成，修行值+5"));
        assertEquals(5, api.travel.traveller(account).cultivation);
        // The reopened dialog marks the task as done and disables its button.
        View done = taskRow(practice, "阅读家庭育儿手册");
        assertEquals("已完成", text(done, R.id.tv_adapter_practice_task_confirm));
        assertFalse(done.findViewById(R.id.tv_adapter_practice_task_confirm).isEnabled());

        // the same screen visited again with the task's id: refused, nothing added
        HomeSteps.track(org.robolectric.Robolectric.buildActivity(HomeManualActivity.class, manual).setup());
        // A second visit with the same id is refused, and the server's value stays at 5.
        idleUntil(() -> ShadowToast.showedToast("今日已领取该任务的修为"));
        assertEquals(5, api.travel.traveller(account).cultivation);
    }

    /** another player with this cultivation and PK value, as their own practice left them */
    private AccountApi.Account player(int cultivation, int pkValue) {
        // A new account on a phone no other account uses.
        AccountApi.Account other = api.accounts.createAccount(LoginSteps.unusedPhone(api), "secret123");
        api.travel.cultivate(other, cultivation);
        // The PK value is written straight onto the server's traveller record.
        api.travel.traveller(other).pkValue = pkValue;
        return other;
    }

    /**
     * Returns the first attached fragment of the requested type and fails the test with that
     * type's name when the rankings screen shows none.
     */
    private static <T extends Fragment> T tab(PracticeActivity ranking, Class<T> type) {
        for (Fragment f : ranking.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @Test
    public void rankingsAndAPlayersProfile() throws Exception { // 13.08
        AccountApi.Account account = logInWithFamily(api);
        // Values above a billion put the three players ahead of the user's 1,000,000, in the same
        // order on both tabs: first, second, third.
        AccountApi.Account first = player(1_000_000_003, 3_000_000);
        AccountApi.Account second = player(1_000_000_002, 2_000_000);
        AccountApi.Account third = player(1_000_000_001, 1_000_000);
        // Skill 301 and two fragments of 302 are what the profile later shows.
        api.travel.traveller(first).skills.add(301);
        api.travel.giveFragments(first, 302, 2);
        MyPracticeActivity practice = practice(account, 1_000_000);
        // The title's right button on My practice opens the rankings.
        PracticeActivity ranking = open(practice.findViewById(R.id.tv_common_title_right), PracticeActivity.class);

        View cultivation = tab(ranking, PracticeRankListFragment.class).getView();
        idleUntil(() -> first.name.equals(text(cultivation, R.id.tv_rank_list_badge_first_name)));
        assertEquals("xv.20", text(cultivation, R.id.tv_rank_list_badge_first_level));
        assertEquals(second.name, text(cultivation, R.id.tv_rank_list_badge_second_name));
        // Behind the three players, the user ranks fourth.
        idleUntil(() -> "4".equals(text(cultivation, R.id.tv_rank_list_position)));
        // Tapping the user's own row opens the info dialog for that row.
        click(row(cultivation.findViewById(R.id.rv_rank_list_container), R.id.tv_adapter_rank_list_name, account.name));
        PracticeRankListInfoDialog info = awaitDialog(PracticeRankListInfoDialog.class);
        assertEquals(account.name, HomeSteps.text(info, R.id.tv_practice_rank_list_info_name));
        click(info.findViewById(R.id.iv_practice_rank_list_close));

        // the PK ranking: a badge opens the player's profile with their skills and fragments
        click(((ViewGroup) ranking.findViewById(R.id.rg_title)).getChildAt(1));
        // The second title button switches to the PK fragment.
        View pk = tab(ranking, PkPracticeRankListFragment.class).getView();
        idleUntil(() -> first.name.equals(text(pk, R.id.tv_rank_list_badge_first_name)));
        assertEquals(third.name, text(pk, R.id.tv_rank_list_badge_third_name));
        // Tapping the top badge opens that player's profile.
        MyInformationActivity profile = open(pk.findViewById(R.id.practice_rank_list_first), MyInformationActivity.class);
        View page = profile.findViewById(android.R.id.content);
        // The profile prints the full cultivation number, 1000000003.
        idleUntil(() -> "修为值：1000000003".equals(text(page, R.id.tv_value)));
        assertEquals(first.name, text(page, R.id.tv_username));
        // Each container's first child holds the first skill and the first fragment.
        assertEquals("谋略", text(((ViewGroup) page.findViewById(R.id.ll_skill_view)).getChildAt(0), R.id.tv_xiaohao));
        assertEquals("仁爱碎片×2", text(((ViewGroup) page.findViewById(R.id.ll_fragment_view)).getChildAt(0), R.id.tv_txt));
    }

    /** the PK tab of the rankings, reached from My practice, once this player's row shows */
    private View pkRow(MyPracticeActivity practice, AccountApi.Account opponent) throws Exception {
        // Opens the rankings again on every call and switches to the PK tab before searching for
        // the opponent by name.
        PracticeActivity ranking = open(practice.findViewById(R.id.tv_common_title_right), PracticeActivity.class);
        click(((ViewGroup) ranking.findViewById(R.id.rg_title)).getChildAt(1));
        View pk = tab(ranking, PkPracticeRankListFragment.class).getView();
        return row(pk.findViewById(R.id.rv_rank_list_container), R.id.tv_adapter_rank_list_name, opponent.name);
    }

    @Test
    public void aPkIsDecidedByCultivationAndSkills() throws Exception { // 13.09
        AccountApi.Account account = logInWithFamily(api);
        // Three players with PK 1000 take the top three places, ahead of the opponent's 500 and
        // the user's 400, which leaves both of them as list rows.
        for (int i = 0; i < 3; i++) {
            player(900_000_000, 1000);
        }
        // The opponent has cultivation 220 and PK 500, against the user's 200 and 400 plus skill
        // 301.
        AccountApi.Account opponent = player(220, 500);
        api.travel.traveller(account).pkValue = 400;
        api.travel.traveller(account).skills.add(301);
        MyPracticeActivity practice = practice(account, 200);
        View row = pkRow(practice, opponent);
        // Another player's row shows the challenge icon.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_challenge).getVisibility());
        PKActivity pk = open(row.findViewById(R.id.iv_challenge), PKActivity.class);
        View page = pk.findViewById(android.R.id.content);
        assertEquals(opponent.name, text(page, R.id.tv_username));
        // Advances the PK screen by 2 seconds of timers, after which the server raises the user's
        // PK value from 400 to 410.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> api.travel.traveller(account).pkValue == 410);
        // The opponent's value is unchanged.
        assertEquals(500, api.travel.traveller(opponent).pkValue);
        // Once the fight has run out, the bars stand at 5 for the user and 0 for the opponent.
        TravelSteps.fightOut(pk);
        assertEquals(5, TravelSteps.bar(pk, R.id.pro_my));
        assertEquals(0, TravelSteps.bar(pk, R.id.pro_other));
        // 9 more seconds let the result dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        TipSingleButtonNoTitleDialog result = awaitDialog(TipSingleButtonNoTitleDialog.class);
        // The message names the opponent and the same +10 the server added.
        assertEquals("恭喜你战胜了" + opponent.name + "，PK修为+10",
                HomeSteps.text(result, R.id.tv_dialog_tip_single_button_no_title_content));
        click(result.findViewById(R.id.tv_dialog_tip_single_button_no_title_confirm));
        // Confirming the result closes the PK screen.
        assertTrue(pk.isFinishing());
    }

    @Test
    public void aSkillIsMadeFromFiveFragmentsForEnergy() throws Exception { // 13.10
        AccountApi.Account account = logInWithFamily(api);
        // Exactly five fragments of 301, which the synthesis consumes in full.
        api.travel.giveFragments(account, 301, 5);
        MyPracticeActivity practice = practice(account, 0);
        HeChengSkillActivity skill = open(practice.findViewById(R.id.iv_hecheng), HeChengSkillActivity.class);
        ChooseSkillDialog choose = TravelSteps.chooseSkill(skill);
        click(row(choose.findViewById(R.id.rv_List), R.id.tv_xiaohao, "谋略碎片"));
        click(skill.findViewById(R.id.iv_hecheng));
        TipNoTitleDialog confirm = awaitDialog(TipNoTitleDialog.class);
        // The confirmation states the 50-energy cost before anything is spent.
        assertEquals("本次合成需要消耗50能量\n 确定继续合成吗？", HomeSteps.text(confirm, R.id.tv_dialog_tip_no_title_tip));
        click(confirm.findViewById(R.id.tv_dialog_tip_no_title_confirm));
        // Each poll advances the main looper by 500 ms, because the success dialog appears only
        // after a delay.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return HomeSteps.showing(HeChengSuccessDialog.class) != null;
        });
        HeChengSuccessDialog made = HomeSteps.showing(HeChengSuccessDialog.class);
        assertEquals("谋略", HomeSteps.text(made, R.id.tv_name));
        // After the synthesis, the account object reports 50 energy.
        assertEquals(50, account.energy);
        // All five fragments are gone from the server.
        assertEquals(0, (int) api.travel.traveller(account).fragments.get(301));
    }

    @Test
    public void aSkillMadeOnAScreenLeftBeforeItsResultShowsNothing() throws Exception {
        AccountApi.Account account = logInWithFamily(api);
        api.travel.giveFragments(account, 301, 5);
        MyPracticeActivity practice = practice(account, 0);
        // The click only starts an intent; building the screen through a controller lets the test
        // drive its lifecycle.
        click(practice.findViewById(R.id.iv_hecheng));
        ActivityController<HeChengSkillActivity> screen = Robolectric.buildActivity(HeChengSkillActivity.class,
                HomeSteps.started(HeChengSkillActivity.class)).setup();
        HeChengSkillActivity skill = screen.get();
        ChooseSkillDialog choose = TravelSteps.chooseSkill(skill);
        click(row(choose.findViewById(R.id.rv_List), R.id.tv_xiaohao, "谋略碎片"));
        click(skill.findViewById(R.id.iv_hecheng));
        TipNoTitleDialog confirm = awaitDialog(TipNoTitleDialog.class);
        // the request runs within the click, so its answer has reached the screen when the click returns
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline());
        click(confirm.findViewById(R.id.tv_dialog_tip_no_title_confirm));
        // Restores the normal io scheduler for everything after this click.
        RxJavaPlugins.setIoSchedulerHandler(null);
        // The server has already consumed the fragments.
        assertEquals(0, (int) api.travel.traveller(account).fragments.get(301));

        // The screen is left and destroyed before the delayed success dialog is due.
        skill.onBackPressed();
        screen.pause().stop().destroy();
        // Idling 4 seconds runs whatever the screen had scheduled, and no success dialog may
        // appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(HomeSteps.showing(HeChengSuccessDialog.class));
    }
}
