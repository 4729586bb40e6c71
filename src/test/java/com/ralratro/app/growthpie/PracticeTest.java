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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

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
import com.ralratro.app.server.TravelApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Area A13, cultivation: my practice and its tasks, rankings, a player's profile, PK and skills. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class PracticeTest {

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

    /** an account with a baby and this much cultivation, logged in, on My practice (reached from home) */
    private MyPracticeActivity practice(AccountApi.Account account, int cultivation) throws Exception {
        AccountApi.Baby baby = api.accounts.addBaby(account, "小满", 1, "2023-05-01");
        SpUtils.getInstance().put("selectedStuId", baby.id);
        api.travel.cultivate(account, cultivation);
        HomeActivity home = TravelSteps.home(account);
        MyPracticeActivity practice = open(home.findViewById(R.id.iv_home_exercise), MyPracticeActivity.class);
        idleUntil(() -> (cultivation + "").equals(text(practice.findViewById(android.R.id.content),
                R.id.tv_my_practice_level_progress).split("/")[0]));
        return practice;
    }

    private View taskRow(MyPracticeActivity practice, String title) throws Exception {
        click(practice.findViewById(R.id.iv_my_practice_to_task));
        PracticeTaskDialog tasks = awaitDialog(PracticeTaskDialog.class);
        return row(tasks.findViewById(R.id.rv_practice_task), R.id.tv_adapter_practice_task_title, title);
    }

    @Test
    public void myPracticeShowsTheLevelAndRoutesItsTasks() throws Exception { // 13.06
        AccountApi.Account account = logInWithFamily(api);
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
        assertEquals(78, intent.getIntExtra("taskId", -1));

        // "go travelling": no trip under way, so the travel map opens
        click(taskRow(practice, "去旅行").findViewById(R.id.tv_adapter_practice_task_confirm));
        idleUntil(() -> LoginSteps.peekStarted() != null);
        TravelSteps.start(TravelMapActivity2.class);
    }

    @Test
    public void visitingATasksScreenClaimsItsCultivationOnce() throws Exception { // 13.07
        AccountApi.Account account = logInWithFamily(api);
        MyPracticeActivity practice = practice(account, 0);
        click(taskRow(practice, "阅读家庭育儿手册").findViewById(R.id.tv_adapter_practice_task_confirm));
        Intent manual = HomeSteps.started(HomeManualActivity.class);
        HomeSteps.track(org.robolectric.Robolectric.buildActivity(HomeManualActivity.class, manual).setup());
        idleUntil(() -> ShadowToast.showedToast("任务完成，修行值+5"));
        assertEquals(5, api.travel.traveller(account).cultivation);
        View done = taskRow(practice, "阅读家庭育儿手册");
        assertEquals("已完成", text(done, R.id.tv_adapter_practice_task_confirm));
        assertFalse(done.findViewById(R.id.tv_adapter_practice_task_confirm).isEnabled());

        // the same screen visited again with the task's id: refused, nothing added
        HomeSteps.track(org.robolectric.Robolectric.buildActivity(HomeManualActivity.class, manual).setup());
        idleUntil(() -> ShadowToast.showedToast("今日已领取该任务的修为"));
        assertEquals(5, api.travel.traveller(account).cultivation);
    }
}
