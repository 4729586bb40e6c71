/*
 * Robolectric tests for the temperature, medicine and discomfort screens and their history screens
 * by day. Each test either saves through the form or stores a record straight on the server. It
 * then opens the history screen from the title button, checks the rows and the date strip's marker
 * for today, and edits or deletes a record from its row. An edit screen's result reaches the
 * history screen through receiveResult. The helpers wait for a row count (rows), read a strip
 * cell's data marker (marked), and store a record for another strip day before tapping that day
 * (tapOtherDayAfter).
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.HealthSteps.cell;
import static com.ralratro.app.growthpie.HealthSteps.confirmDate;
import static com.ralratro.app.growthpie.HealthSteps.dialogView;
import static com.ralratro.app.growthpie.HealthSteps.pickPicture;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.growthpie.ui.adapter.AccountDateAdapter;
import com.ralratro.app.growthpie.ui.home.activity.TemperatureAccountActivity;
import com.ralratro.app.growthpie.ui.home.activity.TemperatureActivity;
import com.ralratro.app.growthpie.ui.home.activity.UncomfortableAccountActivity;
import com.ralratro.app.growthpie.ui.home.activity.UncomfortableActivity;
import com.ralratro.app.growthpie.ui.home.activity.UncomfortableSymptomActivity;
import com.ralratro.app.growthpie.ui.home.activity.UseMedicineAccountActivity;
import com.ralratro.app.growthpie.ui.home.activity.UseMedicineActivity;
import com.ralratro.app.server.HealthApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

/** Jobs 04.03-04.08: temperature, medicine and discomfort records and their history by day. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordTest {

    /**
     * The fixture for the test: the server api, the account and the baby, plus the way screens are
     * built.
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
     * None of these tests change RxJava's schedulers, so closing the fixture is all that is
     * needed.
     */
    @After
    public void closeScreens() {
        steps.close();
    }

    /**
     * Takes any View, so it serves both list rows and a screen's decor view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The server's records of one kind for the fixture baby, read at call time so they reflect the
     * latest save or delete.
     */
    private List<HealthApi.Record> records(String kind) {
        return steps.api.health.records(kind, steps.baby);
    }

    /** the history list once it shows this many rows */
    private static RecyclerView rows(Activity screen, int id, int count) throws Exception {
        // Waits for exactly count rows. If the wait ends with another count, the assert reports
        // the actual number.
        RecyclerView rows = screen.findViewById(id);
        idleUntil(() -> rows.getChildCount() == count);
        assertEquals(count, rows.getChildCount());
        return rows;
    }

    /**
     * Checks only the strip cells laid out now. The first cell whose date text matches decides:
     * true if its data marker is visible. With no matching cell, the test fails.
     */
    private static boolean marked(RecyclerView strip, String dayText) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (dayText.equals(text(strip.getChildAt(i), R.id.tv_adapter_uncomfortable_account_date))) {
                return strip.getChildAt(i).findViewById(R.id.indicator_adapter_uncomfortable_account_is_has_data)
                        .getVisibility() == View.VISIBLE;
            }
        }
        throw new AssertionError("no cell " + dayText);
    }

    /**
     * The parent of the temperature text opens an input dialog. The value is typed there and
     * confirmed.
     */
    private static void typeTemperature(TemperatureActivity screen, String value) {
        ((View) screen.findViewById(R.id.tv_temperature).getParent()).performClick();
        idle();
        ((EditText) dialogView(R.id.et_dialog_temperature_input_temperature)).setText(value);
        dialogView(R.id.tv_dialog_temperature_input_confirm).performClick();
    }

    // 04.03
    @Test
    public void recordEditAndDeleteATemperature() throws Exception {
        // confirmDate accepts the time dialog's default. The saved time is then checked to fall on
        // today.
        TemperatureActivity screen = steps.start(TemperatureActivity.class, steps.fromBabyRecord(2));
        confirmDate((View) screen.findViewById(R.id.tv_temperature_time).getParent());
        typeTemperature(screen, "38.2");
        ((EditText) screen.findViewById(R.id.et_temperature_desc)).setText("午睡后");
        pickPicture(screen, screen.findViewById(R.id.rv_temperature_image), "temperature.png");
        screen.findViewById(R.id.tv_temperature_save).performClick();
        idleUntil(screen::isFinishing);
        // One record was saved, so get(0) is that record.
        HealthApi.Record record = records(HealthApi.TEMPERATURE).get(0);
        assertEquals(38.2, record.temperature, 0.001);
        assertEquals("午睡后", record.describe);
        assertEquals(LocalDate.now(), record.time.toLocalDate());
        assertEquals(steps.account.id, steps.api.upload(record.images.get(0)).ownerId);

        // from the history: edit the value, then delete the record
        screen.findViewById(R.id.iv_common_title_right).performClick();
        TemperatureAccountActivity history = steps.start(TemperatureAccountActivity.class, nextStarted());
        RecyclerView rows = rows(history, R.id.rv_temperature_account_empty_record, 1);
        ((View) rows.getChildAt(0).findViewById(R.id.iv_adapter_uncomfortable_account_image).getParent().getParent()).performClick();
        // The row's image view's grandparent takes the tap, and the tap starts the edit screen for
        // that record.
        Intent edit = nextStarted();
        TemperatureActivity editScreen = steps.start(TemperatureActivity.class, edit);
        typeTemperature(editScreen, "37.6");
        editScreen.findViewById(R.id.tv_temperature_save).performClick();
        idleUntil(editScreen::isFinishing);
        // The record object is live on the server, so the edited value is visible without
        // reloading. One image means the edit kept the picture.
        assertEquals(37.6, record.temperature, 0.001);
        assertEquals(1, record.images.size());
        // Hands the edit screen's result to the history screen, which reloads its row with 37.6.
        shadowOf(history).receiveResult(edit, Activity.RESULT_OK, shadowOf(editScreen).getResultIntent());
        idle();
        assertEquals("37.6", text(rows.getChildAt(0), R.id.tv_adapter_uncomfortable_account_title));

        ((View) rows.getChildAt(0).findViewById(R.id.iv_adapter_uncomfortable_account_image).getParent().getParent()).performClick();
        edit = nextStarted();
        editScreen = steps.start(TemperatureActivity.class, edit);
        // Delete on the edit screen removes the record from the server before the screen finishes.
        editScreen.findViewById(R.id.tv_temperature_delete).performClick();
        idleUntil(editScreen::isFinishing);
        assertTrue(records(HealthApi.TEMPERATURE).isEmpty());
    }

    // 04.04
    @Test
    public void browseTemperaturesByDay() throws Exception {
        // The record is added first and its temperature is set on the returned object, which the
        // server keeps.
        HealthApi.Record today = steps.api.health.add(HealthApi.TEMPERATURE, steps.baby, LocalDate.now() + " 08:15");
        today.temperature = 36.8;
        TemperatureActivity screen = steps.start(TemperatureActivity.class, steps.fromBabyRecord(2));
        screen.findViewById(R.id.iv_common_title_right).performClick();
        TemperatureAccountActivity history = steps.start(TemperatureAccountActivity.class, nextStarted());
        RecyclerView rows = rows(history, R.id.rv_temperature_account_empty_record, 1);
        assertEquals("36.8", text(rows.getChildAt(0), R.id.tv_adapter_uncomfortable_account_title));
        assertEquals("08:15", text(rows.getChildAt(0), R.id.tv_adapter_uncomfortable_account_time));
        // The age text is looked up through the decor view with the shared text helper.
        assertEquals("1岁2月", text(history.getWindow().getDecorView(), R.id.tv_temperature_account_age));
        RecyclerView strip = history.findViewById(R.id.rv_temperature_account_date);
        assertTrue(marked(strip, "今日"));

        // another day of the strip shows its own records
        HealthApi.Record[] stored = new HealthApi.Record[1];
        // The array lets the lambda keep the record it stores. The record is stored before the
        // tap, so the reload for that day finds it.
        LocalDate tapped = tapOtherDayAfter(strip, day -> {
            stored[0] = steps.api.health.add(HealthApi.TEMPERATURE, steps.baby, day + " 20:40");
            stored[0].temperature = 37.9;
        });
        // The list already has one row (today's), so the wait also checks the text to tell the new
        // day's row from the old one.
        idleUntil(() -> rows.getChildCount() == 1
                && "37.9".equals(text(rows.getChildAt(0), R.id.tv_adapter_uncomfortable_account_title)));
        assertEquals("37.9", text(rows.getChildAt(0), R.id.tv_adapter_uncomfortable_account_title));
        // The stored record's date matches the day that was tapped.
        assertEquals(tapped, stored[0].time.toLocalDate());
    }

    /** stores a record for a visible day other than today, then taps that day */
    private static LocalDate tapOtherDayAfter(RecyclerView strip, java.util.function.Consumer<LocalDate> store) {
        // Maps each laid-out cell to its adapter position. getItem gives that day in epoch
        // milliseconds. Items of 0 and the selected day are skipped. The first remaining cell's
        // day is turned into a local date in the system zone, passed to store, and then tapped.
        // The test fails if no such cell is laid out.
        AccountDateAdapter adapter = (AccountDateAdapter) strip.getAdapter();
        for (int i = 0; i < strip.getChildCount(); i++) {
            View cell = strip.getChildAt(i);
            int position = strip.getChildAdapterPosition(cell);
            long day = adapter.getItem(position);
            if (day != 0 && position != adapter.getDateSelectedIndex()) {
                LocalDate date = Instant.ofEpochMilli(day).atZone(ZoneId.systemDefault()).toLocalDate();
                store.accept(date);
                cell.performClick();
                return date;
            }
        }
        throw new AssertionError("no other day in the strip");
    }

    // 04.05
    @Test
    public void recordAndDeleteMedicine() throws Exception {
        // fromBabyRecord(3) opens the medicine screen, and confirmDate accepts the default time.
        UseMedicineActivity screen = steps.start(UseMedicineActivity.class, steps.fromBabyRecord(3));
        confirmDate((View) screen.findViewById(R.id.tv_medicine_time).getParent());
        ((EditText) screen.findViewById(R.id.et_medicine)).setText("布洛芬混悬液");
        ((View) screen.findViewById(R.id.tv_medicine_amount).getParent()).performClick();
        idle();
        // Confirms the dose dialog with its default values. They show as "1+0.05毫升" and are saved
        // as maxAmount 1, minAmount 0.05 and doseType 1.
        dialogView(R.id.tv_medicine_dose_confirm).performClick();
        assertEquals("1+0.05毫升", text(screen.getWindow().getDecorView(), R.id.tv_medicine_amount));
        pickPicture(screen, screen.findViewById(R.id.rv_medicine_image), "medicine.png");
        screen.findViewById(R.id.tv_medicine_save).performClick();
        idleUntil(screen::isFinishing);
        HealthApi.Record record = records(HealthApi.MEDICINE).get(0);
        assertEquals("布洛芬混悬液", record.medicinalName);
        assertEquals(1, record.maxAmount);
        assertEquals(0.05, record.minAmount, 0.0001);
        assertEquals(1, record.doseType);
        assertEquals(1, record.images.size());

        screen.findViewById(R.id.iv_common_title_right).performClick();
        UseMedicineAccountActivity history = steps.start(UseMedicineAccountActivity.class, nextStarted());
        RecyclerView rows = rows(history, R.id.rv_use_medicine_account_empty_record, 1);
        ((View) rows.getChildAt(0).findViewById(R.id.iv_adapter_uncomfortable_account_image).getParent().getParent()).performClick();
        Intent edit = nextStarted();
        UseMedicineActivity editScreen = steps.start(UseMedicineActivity.class, edit);
        editScreen.findViewById(R.id.tv_medicine_delete).performClick();
        idleUntil(editScreen::isFinishing);
        assertTrue(records(HealthApi.MEDICINE).isEmpty());
        shadowOf(history).receiveResult(edit, Activity.RESULT_OK, shadowOf(editScreen).getResultIntent());
        idle();
        // After the delete and the returned result, the history adapter has no rows left.
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    // 04.06
    @Test
    public void browseMedicineByDay() throws Exception {
        // Stores a medicine record with maxAmount 1 and doseType 5. The row shows the amount with
        // one decimal and that dose type's unit: "1.0袋".
        HealthApi.Record record = steps.api.health.add(HealthApi.MEDICINE, steps.baby, LocalDate.now() + " 07:50");
        record.medicinalName = "益生菌";
        record.maxAmount = 1;
        record.doseType = 5;
        UseMedicineActivity screen = steps.start(UseMedicineActivity.class, steps.fromBabyRecord(3));
        screen.findViewById(R.id.iv_common_title_right).performClick();
        UseMedicineAccountActivity history = steps.start(UseMedicineAccountActivity.class, nextStarted());
        RecyclerView rows = rows(history, R.id.rv_use_medicine_account_empty_record, 1);
        assertEquals("益生菌", text(rows.getChildAt(0), R.id.tv_adapter_uncomfortable_account_title));
        assertEquals("1.0袋", text(rows.getChildAt(0), R.id.tv_adapter_uncomfortable_account_bose));
        RecyclerView strip = history.findViewById(R.id.rv_use_medicine_account_date);
        assertTrue(marked(strip, "今日"));
        // Taps another day without storing anything, so that day's list is empty.
        tapOtherDayAfter(strip, day -> { });
        idleUntil(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    /** the discomfort screen's symptom picker, answered with the first two symptoms */
    private static void pickTwoSymptoms(HealthSteps steps, UncomfortableActivity screen) throws Exception {
        // Idles first so the image list is laid out before cell looks for the symptom cell.
        RecyclerView images = screen.findViewById(R.id.rv_uncomfortable_image);
        idle();
        cell(images, R.id.fl_adapter_edit_img_select_symptom).performClick();
        // Waits for the picker's intent to be started before taking it.
        idleUntil(() -> LoginSteps.peekStarted() != null);
        Intent pick = nextStarted();
        UncomfortableSymptomActivity symptoms = steps.start(UncomfortableSymptomActivity.class, pick);
        RecyclerView list = symptoms.findViewById(R.id.rv_uncomfortable_symptom);
        assertEquals("发热", text(list.getChildAt(0), R.id.tv_adapter_uncomfortable_symptom));
        // Taps the first two symptoms, then confirms with the title button, which finishes the
        // picker.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        symptoms.findViewById(R.id.tv_common_title_right).performClick();
        assertTrue(symptoms.isFinishing());
        // The picker's result reaches the discomfort screen with ACTION_SELECT_SYMPTOM as the
        // result code.
        shadowOf(screen).receiveResult(pick, UncomfortableSymptomActivity.ACTION_SELECT_SYMPTOM, shadowOf(symptoms).getResultIntent());
        idle();
    }

    // 04.07
    @Test
    public void recordDiscomfortWithSymptomsNoteAndPhoto() throws Exception {
        UncomfortableActivity screen = steps.start(UncomfortableActivity.class, steps.fromBabyRecord(4));
        confirmDate((View) screen.findViewById(R.id.tv_uncomfortable_time).getParent());
        pickTwoSymptoms(steps, screen);
        // The two chosen symptom names are joined with "、".
        assertEquals("发热、咳嗽", text(screen.getWindow().getDecorView(), R.id.tv_uncomfortable_symptom));
        ((EditText) screen.findViewById(R.id.et_uncomfortable_desc)).setText("夜里咳醒两次");
        pickPicture(screen, screen.findViewById(R.id.rv_uncomfortable_image), "cough.png");
        assertTrue(screen.findViewById(R.id.tv_uncomfortable_save).isEnabled());
        screen.findViewById(R.id.tv_uncomfortable_save).performClick();
        idleUntil(screen::isFinishing);
        HealthApi.Record record = records(HealthApi.DISCOMFORT).get(0);
        // The first two rows of the picker are saved as symptom ids 1 and 2.
        assertEquals(List.of(1, 2), record.symptoms);
        assertEquals("夜里咳醒两次", record.describe);
        assertEquals(1, record.images.size());
    }

    // 04.08
    @Test
    public void browseDiscomfortByDayAndEditOne() throws Exception {
        // Stores a discomfort record with symptom 4, a description, and an existing upload id (the
        // first baby's avatar) as its one picture.
        HealthApi.Record record = steps.api.health.add(HealthApi.DISCOMFORT, steps.baby, LocalDate.now() + " 06:10");
        record.symptoms = List.of(4);
        record.describe = "稀便";
        record.images = List.of(steps.api.accounts.babies(steps.account.family).get(0).avatorId);
        UncomfortableActivity screen = steps.start(UncomfortableActivity.class, steps.fromBabyRecord(4));
        screen.findViewById(R.id.tv_common_title_right).performClick();
        UncomfortableAccountActivity history = steps.start(UncomfortableAccountActivity.class, nextStarted());
        // Advances the main looper's clock by a second, so delayed main-thread work from the
        // history screen runs before the rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView rows = rows(history, R.id.rv_uncomfortable_account_empty_record, 1);
        // A row's title is the symptom names followed by the description, separated by a space.
        assertEquals("腹泻 稀便", text(rows.getChildAt(0), R.id.tv_adapter_uncomfortable_account_title));
        assertEquals("06:10", text(rows.getChildAt(0), R.id.tv_adapter_uncomfortable_account_time));
        assertTrue(marked(history.findViewById(R.id.rv_uncomfortable_account_date), "今日"));

        // editing a row: other symptoms, saved, and the row shows them
        ((View) rows.getChildAt(0).findViewById(R.id.iv_adapter_uncomfortable_account_image).getParent().getParent()).performClick();
        Intent edit = nextStarted();
        UncomfortableActivity editScreen = steps.start(UncomfortableActivity.class, edit);
        // The edit screen loads the record asynchronously. Picking starts only once the stored
        // symptom is shown.
        idleUntil(() -> text(editScreen.getWindow().getDecorView(), R.id.tv_uncomfortable_symptom).equals("腹泻"));
        pickTwoSymptoms(steps, editScreen);
        editScreen.findViewById(R.id.tv_uncomfortable_save).performClick();
        idleUntil(editScreen::isFinishing);
        assertTrue(editScreen.isFinishing());
        // The saved symptoms keep 4 first, followed by the newly picked 1 and 2.
        assertEquals(List.of(4, 1, 2), record.symptoms);
        shadowOf(history).receiveResult(edit, Activity.RESULT_OK, shadowOf(editScreen).getResultIntent());
        idle();
        // After the result comes back, the row keeps its time of 06:10.
        assertEquals("06:10", text(rows.getChildAt(0), R.id.tv_adapter_uncomfortable_account_time));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }
}
