/*
 * Robolectric tests for the growth record screens, run against the server reached through
 * HealthSteps. Each test either fills and saves the form or stores records straight on the server,
 * then reads them back from steps.api.health field by field. The count screen opens from the
 * record screen's title button, and its rows open the edit screen. The edit screen's result is
 * handed back to the count screen with receiveResult. Two tests swap RxJava's computation
 * scheduler for a TestScheduler and advance its clock before tapping save a second time. The chart
 * test reads the chart's private point list by reflection.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.HealthSteps.pickPicture;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.growthpie.bean.GrowthDevelopmentCountChartBean;
import com.ralratro.app.growthpie.ui.home.activity.GrowthDevelopmentActivity;
import com.ralratro.app.growthpie.ui.home.activity.GrowthDevelopmentCountActivity;
import com.ralratro.app.growthpie.ui.home.activity.GrowthDevelopmentCountChartActivity;
import com.ralratro.app.growthpie.widget.countview.GrowthDevelopmentCountChart;
import com.ralratro.app.server.HealthApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Jobs 04.01 (record, edit, delete growth) and 04.02 (growth records by day, growth curves). */
@RunWith(RobolectricTestRunner.class)
public class GrowthRecordTest {

    /**
     * The fixture for the test: it gives the server api, the logged-in account and the baby, and
     * it builds the screens.
     */
    private HealthSteps steps;

    /**
     * A new HealthSteps is made before each test, so every test starts from its own fixture.
     */
    @Before
    public void familyWithBaby() throws Exception {
        steps = new HealthSteps(14);
    }

    /**
     * reset removes the computation scheduler handler that two tests install. Without it, a later
     * test would keep a TestScheduler whose clock nobody advances.
     */
    @After
    public void closeScreens() {
        RxJavaPlugins.reset();
        steps.close();
    }

    /**
     * Fills the four measurement fields in the form's order: height, weight, head circumference,
     * then BMI.
     */
    private static void type(Activity screen, String height, String weight, String head, String bmi) {
        ((EditText) screen.findViewById(R.id.tv_growth_development_height)).setText(height);
        ((EditText) screen.findViewById(R.id.tv_growth_development_weight)).setText(weight);
        ((EditText) screen.findViewById(R.id.tv_growth_development_head)).setText(head);
        ((EditText) screen.findViewById(R.id.tv_growth_development_bmi)).setText(bmi);
    }

    /**
     * A TextView's text inside a list row, used for the count screen's rows.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Stores a growth record on the server for the fixture baby at a "yyyy-MM-dd HH:mm" time,
     * without using the form. BMI is fixed at "16". The returned object is the one the server
     * keeps, so later edits made through the screens show up on it.
     */
    private HealthApi.Record measured(String time, String height, String weight, String head) {
        HealthApi.Record record = steps.api.health.add(HealthApi.GROWTH, steps.baby, time);
        record.height = height;
        record.weight = weight;
        record.headCircumference = head;
        record.bmi = "16";
        return record;
    }

    // 04.01
    @Test
    public void recordEditAndDeleteGrowth() throws Exception {
        // The parent of the time text takes the tap and opens a time dialog. The dialog's sure
        // button accepts the time it shows, and the saved time is later checked to fall on today.
        GrowthDevelopmentActivity screen = steps.start(GrowthDevelopmentActivity.class, steps.fromBabyRecord(1));
        TextView save = screen.findViewById(R.id.tv_growth_development_save);
        ((View) screen.findViewById(R.id.tv_growth_development_time).getParent()).performClick();
        // Lets the dialog show before getLatestDialog looks for it.
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_feed_breast_time_selected_sure).performClick();
        type(screen, "76.5", "9.8", "45", "16.7");
        // Save is expected to be enabled once the time and all four values are set.
        assertTrue(save.isEnabled());
        ((EditText) screen.findViewById(R.id.et_growth_development_desc)).setText("体检");
        // Attaches one picture through the description image list. Its upload is later checked to
        // belong to the account.
        pickPicture(screen, screen.findViewById(R.id.rv_growth_development_desc), "growth.png");
        save.performClick();
        // Saving is asynchronous. The screen finishes only after the save went through, so waiting
        // on isFinishing orders the server checks that follow.
        idleUntil(screen::isFinishing);

        List<HealthApi.Record> saved = steps.api.health.records(HealthApi.GROWTH, steps.baby);
        assertEquals(1, saved.size());
        HealthApi.Record record = saved.get(0);
        assertEquals("76.5", record.height);
        assertEquals("45", record.headCircumference);
        assertEquals("体检", record.describe);
        assertEquals(1, record.images.size());
        // The stored picture id leads to an upload owned by the logged-in account.
        assertEquals(steps.account.id, steps.api.upload(record.images.get(0)).ownerId);
        assertEquals("记录成功", ShadowToast.getTextOfLatestToast());

        // the statistics screen lists the day's record; tapping it opens the edit screen
        assertEquals(LocalDate.now(), record.time.toLocalDate());
        // The title's right button starts the count screen. nextStarted takes that intent and
        // steps.start builds the screen from it.
        screen.findViewById(R.id.iv_common_title_right).performClick();
        GrowthDevelopmentCountActivity count = steps.start(GrowthDevelopmentCountActivity.class, nextStarted());
        RecyclerView rows = count.findViewById(R.id.rv_growth_development_count_empty_record);
        // Rows load asynchronously, so the test waits for the single row of the day.
        idleUntil(() -> rows.getChildCount() == 1);
        assertEquals("76.5", text(rows.getChildAt(0), R.id.tv_adapter_growth_development_count_height));
        // Tapping the row's container starts the edit screen for that record.
        rows.getChildAt(0).findViewById(R.id.ll_adapter_growth_development_count_container).performClick();
        Intent edit = nextStarted();
        GrowthDevelopmentActivity editScreen = steps.start(GrowthDevelopmentActivity.class, edit);
        ((EditText) editScreen.findViewById(R.id.tv_growth_development_height)).setText("77");
        editScreen.findViewById(R.id.tv_growth_development_save).performClick();
        idleUntil(editScreen::isFinishing);
        // record is the server's own object, so the new height is visible on it directly. The
        // image count of 1 shows the edit kept the picture.
        assertEquals("77", record.height);
        assertEquals(1, record.images.size());
        // The edit screen's result is delivered to the count screen by hand. The count screen then
        // reloads, and the row shows 77.
        shadowOf(count).receiveResult(edit, Activity.RESULT_OK, shadowOf(editScreen).getResultIntent());
        idle();
        assertEquals("77", text(rows.getChildAt(0), R.id.tv_adapter_growth_development_count_height));

        // delete from the edit screen
        rows.getChildAt(0).findViewById(R.id.ll_adapter_growth_development_count_container).performClick();
        edit = nextStarted();
        editScreen = steps.start(GrowthDevelopmentActivity.class, edit);
        // Delete on the edit screen removes the record and finishes the screen.
        editScreen.findViewById(R.id.tv_growth_development_delete).performClick();
        idleUntil(editScreen::isFinishing);
        assertTrue(steps.api.health.records(HealthApi.GROWTH, steps.baby).isEmpty());
        shadowOf(count).receiveResult(edit, Activity.RESULT_OK, shadowOf(editScreen).getResultIntent());
        idle();
        // With no records left, the count screen shows its empty view.
        assertEquals(View.VISIBLE, count.findViewById(R.id.tv_growth_development_count_empty_record).getVisibility());
    }

    // 04.01: a save the server refuses (the empty form) leaves the form saving
    @Test
    public void growthSavesAfterARefusal() throws Exception {
        // Takes the entry intent before the TestScheduler is installed.
        Intent entry = steps.fromBabyRecord(1);
        // From here on, computation-scheduler work runs on virtual time that only advanceTimeBy
        // moves.
        TestScheduler clicks = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clicks);
        GrowthDevelopmentActivity screen = steps.start(GrowthDevelopmentActivity.class, entry);
        // Saving the empty form is refused. The test waits for the refusal toast rather than for
        // the screen to finish.
        screen.findViewById(R.id.tv_growth_development_save).performClick();
        idleUntil(() -> "请输入身高".equals(ShadowToast.getTextOfLatestToast()));
        ((View) screen.findViewById(R.id.tv_growth_development_time).getParent()).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_feed_breast_time_selected_sure).performClick();
        type(screen, "76.5", "9.8", "45", "16.7");
        // Moves the virtual clock by one second so that time-based work queued on the computation
        // scheduler by the first tap has run before the second tap.
        clicks.advanceTimeBy(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.tv_growth_development_save).performClick();
        idleUntil(screen::isFinishing);
        // The second save went through, so the refusal did not leave the form stuck.
        assertEquals("76.5", steps.api.health.records(HealthApi.GROWTH, steps.baby).get(0).height);
    }

    // 04.01: an edit the server refuses, then saved again, keeps the record's picture
    @Test
    public void growthEditKeepsItsPictureAfterARefusal() throws Exception {
        // The record starts with a one-byte picture stored for the account, so the edit screen
        // opens with one existing picture.
        HealthApi.Record record = measured(LocalDate.now() + " 09:30", "76.5", "9.8", "45");
        int picture = steps.api.store(steps.account, "growth.png", "image/png", new byte[]{1}).id;
        record.images.add(picture);
        GrowthDevelopmentActivity screen = steps.start(GrowthDevelopmentActivity.class, steps.fromBabyRecord(1));
        screen.findViewById(R.id.iv_common_title_right).performClick();
        GrowthDevelopmentCountActivity count = steps.start(GrowthDevelopmentCountActivity.class, nextStarted());
        RecyclerView rows = count.findViewById(R.id.rv_growth_development_count_empty_record);
        idleUntil(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.ll_adapter_growth_development_count_container).performClick();
        Intent edit = nextStarted();
        // The TestScheduler is installed just before the edit screen is built.
        TestScheduler clicks = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clicks);
        GrowthDevelopmentActivity editScreen = steps.start(GrowthDevelopmentActivity.class, edit);
        ((EditText) editScreen.findViewById(R.id.tv_growth_development_height)).setText("");
        editScreen.findViewById(R.id.tv_growth_development_save).performClick();
        idleUntil(() -> "请输入身高".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) editScreen.findViewById(R.id.tv_growth_development_height)).setText("77");
        // Advances the virtual clock by a second before saving again, as in
        // growthSavesAfterARefusal.
        clicks.advanceTimeBy(1, TimeUnit.SECONDS);
        editScreen.findViewById(R.id.tv_growth_development_save).performClick();
        idleUntil(editScreen::isFinishing);
        assertEquals("77", record.height);
        // After a refused save and a successful one, the images are exactly the one stored
        // picture, neither dropped nor added twice.
        assertEquals(List.of(picture), record.images);
    }

    // 04.02
    @Test
    public void browseGrowthByDayAndSeeTheCurves() throws Exception {
        // The baby's birthday is parsed as an ISO date, and the records below are placed relative
        // to it.
        LocalDate born = LocalDate.parse(steps.baby.birthday);
        String today = LocalDate.now() + " 09:30";
        // Five records: one today, one 12 months and 3 days after birth, two in the month after
        // that (75, 77, 78 cm), and one 2 months after birth (58 cm).
        measured(today, "80.4", "10.6", "46.2");
        measured(born.plusMonths(12).plusDays(3) + " 08:00", "75", "9.5", "45");
        measured(born.plusMonths(13).plusDays(2) + " 08:00", "77", "9.8", "45.5");
        measured(born.plusMonths(13).plusDays(9) + " 08:00", "78", "10", "45.8");
        measured(born.plusMonths(2) + " 08:00", "58", "5.6", "39");

        GrowthDevelopmentActivity record = steps.start(GrowthDevelopmentActivity.class, steps.fromBabyRecord(1));
        record.findViewById(R.id.iv_common_title_right).performClick();
        GrowthDevelopmentCountActivity count = steps.start(GrowthDevelopmentCountActivity.class, nextStarted());
        RecyclerView rows = count.findViewById(R.id.rv_growth_development_count_empty_record);
        idleUntil(() -> rows.getChildCount() == 1);
        assertEquals("80.4", text(rows.getChildAt(0), R.id.tv_adapter_growth_development_count_height));
        // The count screen shows the baby's age as of today.
        assertEquals("1岁2月", ((TextView) count.findViewById(R.id.tv_growth_development_count_age)).getText().toString());
        // the strip marks the days of this year that have records: today's cell is marked
        RecyclerView strip = count.findViewById(R.id.rv_growth_development_count_date);
        // Finds the strip cell labelled as today among the cells laid out.
        View todayCell = null;
        for (int i = 0; i < strip.getChildCount(); i++) {
            if ("今日".equals(text(strip.getChildAt(i), R.id.tv_adapter_uncomfortable_account_date))) {
                todayCell = strip.getChildAt(i);
            }
        }
        assertEquals(View.VISIBLE, todayCell.findViewById(R.id.indicator_adapter_uncomfortable_account_is_has_data).getVisibility());

        // the chart: 1-2岁 has months 1 (75 cm) and 2 (the later of two, 78 cm) and today's month
        count.findViewById(R.id.iv_common_title_right).performClick();
        // The count screen's title button starts the chart screen.
        GrowthDevelopmentCountChartActivity chartScreen = steps.start(GrowthDevelopmentCountChartActivity.class, nextStarted());
        GrowthDevelopmentCountChart chart = chartScreen.findViewById(R.id.chart_growth_development_count_chart_continer);
        // The chart fills its list asynchronously. The first age range has only the record from 2
        // months after birth, and the chart reports it as month 3.
        idleUntil(() -> !values(chart).isEmpty());
        assertEquals(List.of(3), months(values(chart)));
        assertEquals(58, values(chart).get(0).getHeight());
        RadioGroup ages = chartScreen.findViewById(R.id.rg_growth_development_count_chart_age);
        // The second radio button picks the next age range. The record 12 months and 3 days after
        // birth is month 1. The two records after 13 months share month 2, and the later one (78
        // cm) is used. Today's record is month 3.
        ages.getChildAt(1).performClick();
        idleUntil(() -> values(chart).size() == 3);
        assertEquals(List.of(1, 2, 3), months(values(chart)));
        assertEquals(75, values(chart).get(0).getHeight());
        assertEquals(78, values(chart).get(1).getHeight());
        // Chart values are whole numbers: 45.8 cm of head becomes 46, and 80.4 cm of height
        // becomes 80.
        assertEquals(46, values(chart).get(1).getHead_circumference());
        assertEquals(80, values(chart).get(2).getHeight());
        // The third range has no records, so the chart's list empties.
        ages.getChildAt(2).performClick();
        idleUntil(() -> values(chart).isEmpty());
    }

    /**
     * Reads the chart's private valueList field. A reflection failure becomes an AssertionError,
     * so the method can be called inside idleUntil's lambdas, which can't throw checked
     * exceptions.
     */
    @SuppressWarnings("unchecked")
    private static List<GrowthDevelopmentCountChartBean.DataBean> values(GrowthDevelopmentCountChart chart) {
        try {
            Field field = GrowthDevelopmentCountChart.class.getDeclaredField("valueList");
            field.setAccessible(true);
            return (List<GrowthDevelopmentCountChartBean.DataBean>) field.get(chart);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The month of each chart point, in the chart's order, so a whole range can be checked in one
     * assert.
     */
    private static List<Integer> months(List<GrowthDevelopmentCountChartBean.DataBean> values) {
        return values.stream().map(GrowthDevelopmentCountChartBean.DataBean::getMonth).collect(java.util.stream.Collectors.toList());
    }
}
