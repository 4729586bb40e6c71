/*
 * Robolectric tests of the health self-tests: filling in a questionnaire, the result dialog and
 * referral, the once-a-day limit, the history with its detail and chart, and symptom screening.
 * Each test starts its own ApiServer, logs in a family and makes a new baby the current one.
 * surveyTypes walks from the milestone categories to the list of questionnaires, and fillIn
 * answers one and returns the result dialog. The tests then read the server's surveys and
 * referrals to check what was saved. EvaluationSteps tracks every started screen; destroying them
 * between stages makes a second visit load fresh.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.EvaluationSteps.tap;
import static com.ralratro.app.growthpie.EvaluationSteps.text;
import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static com.ralratro.app.growthpie.MilestoneTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.growthpie.ui.home.activity.ApplyListActivity;
import com.ralratro.app.growthpie.ui.home.activity.HealthyDataMapActivity;
import com.ralratro.app.growthpie.ui.home.activity.HealthyHistoryDetailActivity;
import com.ralratro.app.growthpie.ui.home.activity.HealthyHistoryListActivity;
import com.ralratro.app.growthpie.ui.home.activity.HealthyTestActivity;
import com.ralratro.app.growthpie.ui.home.activity.HealthyTestDetailActivity2;
import com.ralratro.app.growthpie.ui.home.activity.MileEvaluationActivity;
import com.ralratro.app.growthpie.ui.home.activity.SymptomScreenActivity;
import com.ralratro.app.growthpie.ui.home.activity.SymptomScreenChildActivity;
import com.ralratro.app.growthpie.ui.home.activity.SymptomScreenDetailsActivity;
import com.ralratro.app.growthpie.widget.BarChartView;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;
import com.ralratro.app.server.EvaluationApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;

/** Jobs 05.07-05.09: health self-tests, their history and result table, symptom screening. */
@RunWith(RobolectricTestRunner.class)
public class HealthSelfTestTest {
    /**
     * A server of its own for each test, so surveys and referrals from other tests never show up.
     */
    private ApiServer api;
    /**
     * The current baby, whose surveys and referrals the tests read back.
     */
    private AccountApi.Baby baby;
    /**
     * JUnit makes a new test instance for each test, so each test has its own list of screens.
     */
    private final EvaluationSteps steps = new EvaluationSteps();

    @Before
    public void logIn() throws Exception {
        EvaluationSteps.useClickClock();
        api = ApiServer.start();
        AccountApi.Account account = LoginSteps.logInWithFamily(api);
        // Makes the new baby the one the screens will load.
        baby = EvaluationSteps.currentBaby(api, account, "小满", 20);
    }

    @After
    public void closeScreens() {
        steps.destroyAll();
    }

    /** the self-test list, reached from the milestone categories, loaded */
    private RecyclerView surveyTypes() throws Exception {
        MileEvaluationActivity categories = steps.start(MileEvaluationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MileEvaluationActivity.class));
        tap(categories.findViewById(R.id.ll_healthy));
        HealthyTestActivity types = steps.follow(HealthyTestActivity.class);
        RecyclerView rv = types.findViewById(R.id.rv_list);
        // The fixture server offers two questionnaires: row 0 is the daily-health one, and fillIn
        // treats row 1 as the eye one.
        idleUntil(() -> rv.getChildCount() == 2);
        return rv;
    }

    /** opens the row's questionnaire, picks the option at options[i] of question i, submits; the result dialog */
    private Dialog fillIn(RecyclerView types, int row, int... options) throws Exception {
        tap(types.getChildAt(row));
        HealthyTestDetailActivity2 form = steps.follow(HealthyTestDetailActivity2.class);
        RecyclerView questions = form.findViewById(R.id.rv_test);
        // Row 1 has an extra first row, so question i sits at child i + header.
        int header = row == 1 ? 1 : 0; // the eye questionnaire (type 3) has a header of family eye history
        // Waits until every question row plus the header is bound before any option is picked.
        idleUntil(() -> questions.getChildCount() == options.length + header);
        for (int i = 0; i < options.length; i++) {
            RadioGroup group = questions.getChildAt(i + header).findViewById(R.id.rg_menu);
            for (int k = 0; k < group.getChildCount(); k++) assertTrue(group.getChildAt(k).getWidth() > 0); // 05.07: every option shows
            // options[i] is a position among the group's buttons; the group is checked by that
            // button's id.
            group.check(group.getChildAt(options[i]).getId());
            // Idles after each pick so the adapter's reaction, such as showing child options,
            // settles before the next question.
            idle();
        }
        tap(form.findViewById(R.id.tv_commit));
        // Waits for a dialog that has a result message, so an earlier dialog without tv_mes does
        // not count.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_mes) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void fillInASelfTestThatCallsForAReferral() throws Exception { // 05.07
        RecyclerView types = surveyTypes();
        assertEquals("日常健康", ((TextView) types.getChildAt(0).findViewById(R.id.tv_type_name)).getText().toString());
        // Option 0 on both questions of row 0 gives the score of 0 out of 4 in the message below.
        Dialog result = fillIn(types, 0, 0, 0);
        assertEquals("日常健康得分0分（满分4分），健康状态：需关注。建议尽快就医检查，可申请在线转诊。",
                ((TextView) result.findViewById(R.id.tv_mes)).getText().toString());
        assertEquals(View.VISIBLE, result.findViewById(R.id.rl_btn).getVisibility());
        List<EvaluationApi.Survey> saved = api.evaluation.surveys(baby);
        assertEquals(1, saved.size());
        // The server stores the ids of the chosen options, not their positions.
        assertEquals(List.of(1201, 1204), saved.get(0).options);
        // A need-attention result also files a referral for this baby, with status 0.
        EvaluationApi.Referral referral = api.evaluation.referral(lastReferralId());
        assertEquals(baby, referral.baby);
        assertEquals(0, referral.status);
        // Yes in the result dialog opens the referral application list.
        tap(result.findViewById(R.id.tv_yes));
        assertEquals(ApplyListActivity.class.getName(), className(nextStarted()));

        // once a day per questionnaire; a good result has no referral buttons
        steps.destroyAll();
        types = surveyTypes();
        tap(types.getChildAt(0));
        // A second try at row 0 on the same day is refused with a toast and no form.
        toast("此项测评已完成，明天再来吧！");
        // Option 2 on both eye questions gives a healthy result, so the dialog hides its referral
        // buttons.
        result = fillIn(types, 1, 2, 2);
        assertEquals(View.GONE, result.findViewById(R.id.rl_btn).getVisibility());
        // get(1) is the eye survey, saved after the daily-health one.
        assertEquals("健康", api.evaluation.surveys(baby).get(1).status);
    }

    @Test
    public void otherSupplementGoesWithTheAnswer() throws Exception { // 05.07 "其他补充" child option
        RecyclerView types = surveyTypes();
        tap(types.getChildAt(0));
        HealthyTestDetailActivity2 form = steps.follow(HealthyTestDetailActivity2.class);
        RecyclerView questions = form.findViewById(R.id.rv_test);
        // Row 0 has no header row, so its two questions are the only children.
        idleUntil(() -> questions.getChildCount() == 2);
        RadioGroup first = questions.getChildAt(0).findViewById(R.id.rg_menu);
        first.check(first.getChildAt(0).getId());
        idle();
        // Picking option 0 of the first question reveals its list of child options.
        RecyclerView children = questions.getChildAt(0).findViewById(R.id.rv_option);
        assertEquals(View.VISIBLE, children.getVisibility());
        idleUntil(() -> children.getChildCount() == 2);
        ((android.widget.CheckBox) children.getChildAt(1).findViewById(R.id.cb_choose)).setChecked(true);
        com.ralratro.app.common.widget.ClearEditText supplement = questions.getChildAt(0).findViewById(R.id.et_buchong);
        // setText then append fires the text watcher twice; the saved text must be the whole
        // string, not only the first character.
        supplement.setText("不"); // typed a character at a time, each change fires
        supplement.getText().append("爱吃蔬菜");
        RadioGroup second = questions.getChildAt(1).findViewById(R.id.rg_menu);
        second.check(second.getChildAt(2).getId());
        idle();
        tap(form.findViewById(R.id.tv_commit));
        idleUntil(() -> !api.evaluation.surveys(baby).isEmpty());
        // The supplement is saved along with the answer as a child text.
        assertEquals(List.of("不爱吃蔬菜"), api.evaluation.surveys(baby).get(0).childTexts);
    }

    /**
     * Probes ids upward from 1 until the next one is missing, so it relies on referral ids being
     * consecutive from 1; with ids 1 and 2 present it returns 2, and with none it still returns 1.
     */
    private int lastReferralId() {
        int id = 1;
        while (api.evaluation.referral(id + 1) != null) {
            id++;
        }
        return id;
    }

    @Test
    public void historyDetailAndResultTable() throws Exception { // 05.08
        RecyclerView types = surveyTypes();
        // Row 0 answered with options 1 and 2; the stages are split by destroyAll because each
        // questionnaire is reached through a fresh list.
        fillIn(types, 0, 1, 2);
        steps.destroyAll();
        types = surveyTypes();
        fillIn(types, 1, 2, 1);
        HealthyTestActivity typesScreen = (HealthyTestActivity) types.getContext();
        tap(typesScreen.findViewById(R.id.iv_common_title_right));
        HealthyHistoryListActivity history = steps.follow(HealthyHistoryListActivity.class);
        RecyclerView days = history.findViewById(R.id.rv_list);
        // Both surveys were taken today, so the history shows a single day row.
        idleUntil(() -> days.getChildCount() == 1);
        tap(days.getChildAt(0));
        // The tap's intent is taken and started here, which lets the test check its date extra
        // first.
        Intent detailIntent = nextStarted();
        assertEquals(LocalDate.now().toString(), detailIntent.getStringExtra("date"));
        HealthyHistoryDetailActivity detail = steps.start(HealthyHistoryDetailActivity.class, detailIntent);
        idleUntil(() -> !text(detail, R.id.tv_total_score).isEmpty());
        // The total adds the scores of both of today's surveys: 6, which the detail rates as
        // sub-health.
        assertEquals("总分：6", text(detail, R.id.tv_total_score));
        assertEquals("健康状态：亚健康", text(detail, R.id.tv_total_status));
        // The detail lists both surveys of the day.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_list)).getAdapter().getItemCount());

        // The history's title button opens the data chart.
        tap(history.findViewById(R.id.iv_common_title_right));
        HealthyDataMapActivity map = steps.follow(HealthyDataMapActivity.class);
        BarChartView chart = map.findViewById(R.id.chartView);
        // The chart keeps its x-axis labels in a private field, read here by reflection.
        Field values = BarChartView.class.getDeclaredField("mXAxis");
        values.setAccessible(true);
        idleUntil(() -> {
            try {
                return !((List<?>) values.get(chart)).isEmpty();
            } catch (IllegalAccessException e) {
                // The lambda cannot throw the checked exception, so it is rethrown as a test
                // failure.
                throw new AssertionError(e);
            }
        });
        // One label, today's date as MM-dd, because all of the surveys fall on a single day.
        assertEquals(List.of(LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("MM-dd"))), values.get(chart));

        // a day without self-tests has no detail
        HealthyHistoryDetailActivity none = steps.start(HealthyHistoryDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HealthyHistoryDetailActivity.class).putExtra("date", "2020-01-01"));
        toast("该日期没有健康记录");
        // The total stays empty when the day has no record.
        assertEquals("", text(none, R.id.tv_total_score));
    }

    @Test
    public void symptomScreeningFromPartToDetail() throws Exception { // 05.09
        SymptomScreenActivity screen = steps.start(SymptomScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SymptomScreenActivity.class));
        RecyclerView head = screen.findViewById(R.id.rv_symptom_screener_head);
        // The fixture has one head part and one underpart.
        idleUntil(() -> head.getChildCount() == 1);
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rv_symptom_screener_underparts)).getAdapter().getItemCount());
        tap(head.getChildAt(0));
        SymptomScreenChildActivity child = steps.follow(SymptomScreenChildActivity.class);
        RecyclerView parts = child.findViewById(R.id.rv_symptom_screeer_child);
        // The chosen part lists two sub-parts; the second one is opened.
        idleUntil(() -> parts.getChildCount() == 2);
        tap(parts.getChildAt(1));
        SymptomScreenDetailsActivity details = steps.follow(SymptomScreenDetailsActivity.class);
        // The screen adds its WebView as the first child of this container.
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) details.findViewById(R.id.wv_symptom_screener_details_container)).getChildAt(0);
        idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The default tab loads text containing 37.3℃.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("37.3℃"));
        ((RadioButton) details.findViewById(R.id.rb_symptom_screener_details_care_advice)).setChecked(true);
        // Checking the care-advice button reloads the page at once with text containing 38.5℃,
        // without idling.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("38.5℃"));
    }
}
