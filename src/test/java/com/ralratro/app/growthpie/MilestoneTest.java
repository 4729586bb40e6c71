/*
 * Robolectric tests that drive the milestone screens end to end against an in-process ApiServer
 * started fresh for each test. Before each test a clock helper is installed, a family account is
 * logged in and a 14-month-old baby is created for it; after each test the shared EvaluationSteps
 * instance destroys the screens. Tests move between screens by tapping views, then either read the
 * next started Intent or follow it into a real activity. Results are checked both on screen and in
 * the server's stored evaluation data. takeTest and toast are static so that other tests can
 * answer a milestone test or wait for a toast the same way.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.EvaluationSteps.tap;
import static com.ralratro.app.growthpie.EvaluationSteps.text;
import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.growthpie.ui.home.activity.MedicalVisitsActivity;
import com.ralratro.app.growthpie.ui.home.activity.MileEvaluationActivity;
import com.ralratro.app.growthpie.ui.home.activity.MilestoneActivity;
import com.ralratro.app.growthpie.ui.home.activity.MilestoneDetailsActivity;
import com.ralratro.app.growthpie.ui.home.activity.MilestoneListActivity;
import com.ralratro.app.growthpie.ui.home.activity.MilestonePreviouslyActivity;
import com.ralratro.app.growthpie.ui.home.activity.MilestoneTestActivity;
import com.ralratro.app.growthpie.ui.home.activity.MilestoneTestDetailsActivity;
import com.ralratro.app.growthpie.ui.home.activity.TipMovementActivity;
import com.ralratro.app.growthpie.ui.home.activity.WebViewActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;
import com.ralratro.app.server.EvaluationApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Jobs 05.01-05.06: milestone evaluation, test, reports, past results and monthly tips. */
@RunWith(RobolectricTestRunner.class)
public class MilestoneTest {
    /**
     * A fresh server for each test; its evaluation store is read directly to check what a
     * submitted test saved.
     */
    private ApiServer api;
    private AccountApi.Account account;
    /**
     * The second test changes this object's birthday field and expects the server's next result to
     * see an older baby.
     */
    private AccountApi.Baby baby;
    /**
     * One instance per test, used to start and follow screens and, in closeScreens, to destroy
     * them.
     */
    private final EvaluationSteps steps = new EvaluationSteps();

    @Before
    public void logIn() throws Exception {
        EvaluationSteps.useClickClock();
        api = ApiServer.start();
        account = LoginSteps.logInWithFamily(api);
        // Created at 14 months of age, the value the result and report assertions below expect.
        baby = EvaluationSteps.currentBaby(api, account, "小满", 14);
    }

    @After
    public void closeScreens() {
        // JUnit runs this even when the test failed, so screens opened by a failing test are still
        // torn down.
        steps.destroyAll();
    }

    /** the baby list of a category, loaded */
    private RecyclerView babyList(int questionsType) throws Exception {
        // questionsType is the category number 1–4 that the category screen passes in the first
        // test.
        MilestoneListActivity list = steps.start(MilestoneListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MilestoneListActivity.class).putExtra("questionsType", questionsType));
        RecyclerView rv = list.findViewById(R.id.rv_milestone_list_student_list);
        // The account has one baby, so one bound row means the list has loaded; callers then tap
        // views inside row 0.
        idleUntil(() -> rv.getChildCount() == 1);
        return rv;
    }

    /** answers every question with the answer at answers[i % length] (0 能做到, 1 有时能, 2 还不能), submits and waits for the screen to close */
    static void takeTest(MilestoneTestActivity test, int... answers) throws Exception {
        answerAndSubmit(test, answers);
        // A successful submit makes the test screen finish itself. A refused submit leaves it
        // open, so tests that expect a refusal call answerAndSubmit instead.
        idleUntil(test::isFinishing);
    }

    /**
     * The list shows one question's three answer rows at a time, and a tap on a row answers that
     * question. The loop keeps tapping until the title's submit button is enabled, which means the
     * last question is answered. Answers cycle through the array: with {0, 1, 2}, question 1 gets
     * row 0, question 2 row 1, question 3 row 2 and question 4 row 0 again.
     */
    private static void answerAndSubmit(MilestoneTestActivity test, int... answers) throws Exception {
        RecyclerView rv = test.findViewById(R.id.rv_milestone_test_answer);
        idleUntil(() -> rv.getChildCount() == 3);
        for (int i = 0; !test.findViewById(R.id.tv_common_title_right).isEnabled(); i++) {
            tap(rv.getChildAt(answers[i % answers.length]));
            // Waits for the next question's rows to be bound before getChildAt is read again.
            idleUntil(() -> rv.getChildCount() == 3);
        }
        tap(test.findViewById(R.id.tv_common_title_right));
    }

    static void toast(String expected) throws Exception {
        // Waits for the text, then asserts it, so that a failure reports the expected and the
        // actual toast.
        idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jumpCepingShowsTheIntroOnceThenTheCategories() throws Exception { // 05.01
        WebViewActivity web = steps.start(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "育儿手册").putExtra("url", "about:blank").putExtra("loadType", 257));
        EvaluationSteps.callBridge((ViewGroup) web.findViewById(R.id.wv_container), "jumpCeping");
        MilestoneActivity intro = steps.follow(MilestoneActivity.class);
        tap(intro.findViewById(R.id.iv_milestone_start));
        assertEquals(MileEvaluationActivity.class.getName(), className(nextStarted()));
        EvaluationSteps.callBridge((ViewGroup) web.findViewById(R.id.wv_container), "jumpCeping");
        MileEvaluationActivity categories = steps.follow(MileEvaluationActivity.class);
        // The category rows in order: the row at index type - 1 must open the list with
        // questionsType equal to type. For example, the third row, ll_cuda_sport, must pass 3.
        int[] ids = {R.id.ll_zonghe, R.id.ll_naofayu, R.id.ll_cuda_sport, R.id.ll_jingxi};
        for (int type = 1; type <= 4; type++) {
            tap(categories.findViewById(ids[type - 1]));
            Intent list = nextStarted();
            assertEquals(MilestoneListActivity.class.getName(), className(list));
            assertEquals(type, list.getIntExtra("questionsType", 0));
        }
        tap(categories.findViewById(R.id.ll_healthy));
        // The healthy row leads to a separate screen, which is compared by its class name only.
        assertEquals("com.ralratro.app.growthpie.ui.home.activity.HealthyTestActivity", className(nextStarted()));
    }

    @Test
    public void pickABabyTestItAndReadTheReport() throws Exception { // 05.02, 05.03, 05.04
        // Set to true first, so the assertion after opening the list proves that the list screen
        // writes false, and the tip is shown once.
        SpUtils.getInstance().put("IS_SHOW_MILESTONE_TIP", true);
        RecyclerView rv = babyList(1);
        assertFalse(SpUtils.getInstance().get("IS_SHOW_MILESTONE_TIP", true));
        assertEquals("小满", ((android.widget.TextView) rv.getChildAt(0).findViewById(R.id.tv_adapter_milestone_list_baby_name)).getText().toString());
        // not done yet: the growth course says so
        tap(rv.getChildAt(0).findViewById(R.id.tv_adapter_milestone_list_baby_growth_course));
        // Before any test is taken, the growth course entry shows a tip instead of a report.
        toast(RuntimeEnvironment.getApplication().getString(R.string.not_milestone_test_tip));

        tap(rv.getChildAt(0).findViewById(R.id.tv_adapter_milestone_list_baby_to_test));
        MilestoneTestActivity test = steps.follow(MilestoneTestActivity.class);
        // Ten answers, one for each question if the test has ten, as the ten stored scores below
        // confirm.
        takeTest(test, 0, 0, 1, 1, 2, 2, 0, 0, 0, 0);
        Intent report = nextStarted();
        assertEquals(MilestoneDetailsActivity.class.getName(), className(report));
        // The stored result is looked up by the summaryId that the report intent carries.
        EvaluationApi.MilestoneResult result = api.evaluation.result(report.getIntExtra("summaryId", 0));
        assertEquals(baby, result.baby);
        assertEquals(14, result.ageMonth);
        assertEquals(10, result.scores.size());
        // The baby's assessment count rose from zero to one with this submit.
        assertEquals(1, baby.assessments);

        // The report is started from the very intent the submit produced, so it loads the same
        // summary.
        MilestoneDetailsActivity details = steps.start(MilestoneDetailsActivity.class, report);
        // A filled name field marks that the report data has arrived.
        idleUntil(() -> !text(details, R.id.tv_milestone_details_name).isEmpty());
        assertEquals("14月龄" + details.getString(R.string.home_manual_menu_milestone), text(details, R.id.tv_milestone_details_title));
        assertEquals("大运动：发育良好，继续保持", text(details, R.id.tv_milestone_details_big_action_score));
        assertEquals("精细动作：基本达标，建议加强练习", text(details, R.id.tv_milestone_details_nicety_motion_score));
        assertEquals("语言行为：落后于同龄宝宝，建议重点训练", text(details, R.id.tv_milestone_details_language_performance_score));
        // Four rows are not yet handled, matching the four answers that were not 0: two 1s and two
        // 2s.
        assertEquals(4, ((RecyclerView) details.findViewById(R.id.rv_milestone_details_not_handle)).getAdapter().getItemCount());

        // done now: the growth course opens the report
        tap(rv.getChildAt(0).findViewById(R.id.tv_adapter_milestone_list_baby_growth_course));
        idleUntil(() -> LoginSteps.peekStarted() != null);
        // Once a report exists, the same entry starts the report for that summary instead of
        // showing the tip.
        assertEquals(result.summaryId, nextStarted().getIntExtra("summaryId", 0));

        // a month later (the baby is older) a second test; the report's month popup switches between them
        baby.birthday = LocalDate.parse(baby.birthday).minusMonths(1).toString();
        tap(rv.getChildAt(0).findViewById(R.id.tv_adapter_milestone_list_baby_to_test));
        // A single 0 cycles to every question, so each one is answered with the first choice.
        takeTest(steps.follow(MilestoneTestActivity.class), 0);
        MilestoneDetailsActivity newest = steps.start(MilestoneDetailsActivity.class, nextStarted());
        idleUntil(() -> !text(newest, R.id.tv_milestone_details_name).isEmpty());
        assertEquals("语言行为：发育良好，继续保持", text(newest, R.id.tv_milestone_details_language_performance_score));
        // Tapping the title opens a popup that lists the tested months; after idling it holds two
        // entries, one per test.
        tap(newest.findViewById(R.id.ll_milestone_details_title));
        PopupWindow months = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView monthList = months.getContentView().findViewById(R.id.rv_milestone_details_month);
        idle();
        assertEquals(2, monthList.getAdapter().getItemCount());
        // The second entry is the earlier 14-month test. Its report comes back with language
        // behind, and the title switches back to 14 months.
        tap(monthList.getChildAt(1));
        idleUntil(() -> text(newest, R.id.tv_milestone_details_language_performance_score).startsWith("语言行为：落后"));
        assertEquals("14月龄", text(newest, R.id.tv_milestone_details_title));
    }

    @Test
    public void categoryReportPastResultsAndRules() throws Exception { // 05.04 (category report), 05.05
        // Category 3 is tested here, so its report opens on MilestoneTestDetailsActivity rather
        // than the overall report screen.
        RecyclerView rv = babyList(3);
        tap(rv.getChildAt(0).findViewById(R.id.tv_adapter_milestone_list_baby_to_test));
        // Answers cycle 0, 1, 2 over the category's questions, and the report screen follows the
        // submit directly.
        takeTest(steps.follow(MilestoneTestActivity.class), 0, 1, 2);
        MilestoneTestDetailsActivity report = steps.follow(MilestoneTestDetailsActivity.class);
        idleUntil(() -> !text(report, R.id.tv_milestone_details_name).isEmpty());
        assertEquals("14月龄测评报告", text(report, R.id.tv_milestone_details_report));
        lecho.lib.hellocharts.view.PieChartView pie = report.findViewById(R.id.pcv_demo);
        assertEquals(3, pie.getPieChartData().getValues().size());
        assertEquals(1, ((RecyclerView) report.findViewById(R.id.rv_milestone_details_already_handle)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) report.findViewById(R.id.rv_demand)).getAdapter().getItemCount());
        // The booking entry on the category report leads to the medical visits screen.
        tap(report.findViewById(R.id.tv_yuyue));
        assertEquals(MedicalVisitsActivity.class.getName(), className(nextStarted()));

        // 05.05: past results of the category
        tap(((MilestoneListActivity) rv.getContext()).findViewById(R.id.tv_milestone_list_previously));
        MilestonePreviouslyActivity past = steps.follow(MilestonePreviouslyActivity.class);
        RecyclerView pastList = past.findViewById(R.id.rv_milestone_previous_container);
        idleUntil(() -> pastList.getChildCount() == 1);
        assertEquals("小满", text(past, R.id.tv_milestone_previous_name));
        tap(pastList.getChildAt(0));
        Intent open = nextStarted();
        assertEquals(MilestoneTestDetailsActivity.class.getName(), className(open));
        // A past entry reopens the category report with the category, 3, that it was taken in.
        assertEquals(3, open.getIntExtra("questionsType", 0));

        // one test per category and month of age; an unanswered question is refused
        tap(rv.getChildAt(0).findViewById(R.id.tv_adapter_milestone_list_baby_to_test));
        MilestoneTestActivity again = steps.follow(MilestoneTestActivity.class);
        RecyclerView answers = again.findViewById(R.id.rv_milestone_test_answer);
        idleUntil(() -> answers.getChildCount() == 3);
        // Next is tapped with no answer chosen, which must give the tip instead of moving on.
        tap(again.findViewById(R.id.iv_milestone_test_next));
        toast(again.getString(R.string.tip_milestone_test_next));
        // answerAndSubmit is used instead of takeTest because the refused screen never finishes.
        answerAndSubmit(again, 0);
        toast("本月龄已完成该测评，请到以往测评中查看报告");
        assertFalse(again.isFinishing());
    }

    @Test
    public void monthlyTipsFromTheBabysMonth() throws Exception { // 05.06
        RecyclerView rv = babyList(1);
        tap(rv.getChildAt(0).findViewById(R.id.tv_adapter_milestone_list_baby_tip_activity));
        TipMovementActivity tips = steps.follow(TipMovementActivity.class);
        // Waits for the month tabs to be filled from the server before counting them.
        com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment tabs = tips.findViewById(R.id.tab_develop_indicators_month);
        idleUntil(() -> tabs.getTabCount() > 0);
        assertEquals(3, tabs.getTabCount());
        ViewGroup x5 = tips.findViewById(R.id.wv_develop_indicators_container);
        // The container holds the WebView as its first child. Its shadow records the last
        // loadDataWithBaseURL call, so the tips' HTML can be checked without rendering.
        android.webkit.WebView web = (android.webkit.WebView) x5.getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("练习独走"));
    }
}
