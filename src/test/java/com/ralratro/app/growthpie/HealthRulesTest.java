/*
 * Robolectric tests that drive the growth, temperature and medicine screens against a local
 * ApiServer and check that bad values and another family's data are refused. Each test gets a
 * fresh HealthSteps, and the screens it started are destroyed afterwards, newest first.
 * saveAndExpect is the shared check: tap a button, wait for a toast, compare its text and require
 * that the screen stays open. After each refusal the tests read the server's records directly to
 * confirm that nothing was written, changed or removed.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.HealthSteps.confirmDate;
import static com.ralratro.app.growthpie.HealthSteps.dialogView;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ralratro.app.growthpie.bean.TemperatureAccountBean;
import com.ralratro.app.growthpie.bean.UseMedicineAccountBean;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.activity.GrowthDevelopmentActivity;
import com.ralratro.app.growthpie.ui.home.activity.TemperatureAccountActivity;
import com.ralratro.app.growthpie.ui.home.activity.TemperatureActivity;
import com.ralratro.app.growthpie.ui.home.activity.UseMedicineActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.HealthApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** The rules the health records rest on: invalid values refused, another family's baby and records refused. */
@RunWith(RobolectricTestRunner.class)
public class HealthRulesTest {

    /**
     * The family, its baby and the screens of one test; rebuilt before every test so no account or
     * screen carries over.
     */
    private HealthSteps steps;

    @Before
    public void familyWithBaby() throws Exception {
        // 6 is the baby's age in months: HealthSteps dates the birthday that many months before
        // today.
        steps = new HealthSteps(6);
    }

    @After
    public void closeScreens() {
        // Screens are destroyed in reverse of the order they were started, so none stays
        // registered into the next test.
        steps.close();
    }

    private static void saveAndExpect(Activity screen, int save, String toast) throws Exception {
        // Cleared first so that a toast left over from an earlier step cannot satisfy the wait
        // below.
        ShadowToast.reset();
        screen.findViewById(save).performClick();
        // The toast may only come after a server reply, so this polls instead of idling once.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A refusal must leave the screen open; this checks the refusal did not also close it.
        assertFalse(screen.isFinishing());
    }

    /** a baby of another family, with one record of each kind given */
    private AccountApi.Baby otherFamilysBaby() {
        // A second account, separate from the logged-in one, so the baby added below belongs to a
        // different family.
        AccountApi.Account other = steps.api.accounts.createAccount(LoginSteps.unusedPhone(steps.api), "secret123");
        steps.api.accounts.setRole(other, 2, "邻居家");
        return steps.api.accounts.addBaby(other, "邻家宝", 2, "2024-03-01");
    }

    @Test
    public void invalidValuesAreRefused() throws Exception {
        // fromBabyRecord(1) goes through home and the record list and taps entry 1; start asserts
        // the returned intent names the growth screen.
        GrowthDevelopmentActivity growth = steps.start(GrowthDevelopmentActivity.class, steps.fromBabyRecord(1));
        ((View) growth.findViewById(R.id.tv_growth_development_time).getParent()).performClick();
        // Idles so the date dialog is showing before its confirm button is looked up.
        idle();
        // Confirms the preset date, so the only bad field left is the height.
        dialogView(R.id.tv_feed_breast_time_selected_sure).performClick();
        ((EditText) growth.findViewById(R.id.tv_growth_development_height)).setText("0");
        ((EditText) growth.findViewById(R.id.tv_growth_development_weight)).setText("8");
        ((EditText) growth.findViewById(R.id.tv_growth_development_head)).setText("42");
        ((EditText) growth.findViewById(R.id.tv_growth_development_bmi)).setText("16");
        // Height 0 with plausible weight, head and BMI, so the refusal can only be about the
        // height.
        saveAndExpect(growth, R.id.tv_growth_development_save, "身高数值不正确");

        // The temperature screen is opened directly, not through the record list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemperatureActivity.class);
        TemperatureActivity temperature = steps.start(TemperatureActivity.class, intent);
        // The date is confirmed first so that only the temperature value can be refused.
        confirmDate((View) temperature.findViewById(R.id.tv_temperature_time).getParent());
        ((View) temperature.findViewById(R.id.tv_temperature).getParent()).performClick();
        idle();
        ((EditText) dialogView(R.id.et_dialog_temperature_input_temperature)).setText("45.5");
        dialogView(R.id.tv_dialog_temperature_input_confirm).performClick();
        // 45.5 lies above 43, the top of the range the expected toast names.
        saveAndExpect(temperature, R.id.tv_temperature_save, "请输入正确的体温（34-43℃）");

        // Neither refused save reached the server.
        assertTrue(steps.api.health.records(HealthApi.GROWTH, steps.baby).isEmpty());
        assertTrue(steps.api.health.records(HealthApi.TEMPERATURE, steps.baby).isEmpty());
    }

    @Test
    public void anotherFamilysBabyAndRecordsAreRefused() throws Exception {
        AccountApi.Baby neighbour = otherFamilysBaby();
        // The neighbour's record is added straight on the server for today at 10:00, without going
        // through any screen.
        HealthApi.Record theirs = steps.api.health.add(HealthApi.TEMPERATURE, neighbour, LocalDate.now() + " 10:00");
        // 37.2 is the stored value that must still stand after the edit screen tries to save 38.5.
        theirs.temperature = 37.2;
        HealthApi.Record theirMedicine = steps.api.health.add(HealthApi.MEDICINE, neighbour, LocalDate.now() + " 10:05");
        theirMedicine.medicinalName = "退烧药";
        theirMedicine.maxAmount = 2;
        theirMedicine.doseType = 1;
        // Called to make the test family's baby the current one; the intent it returns is not
        // used.
        steps.fromBabyRecord(2);

        // an edit screen handed another family's temperature: neither saved nor deleted
        // the row as the history screen reads it from a reply
        TemperatureAccountBean.DataBean.ListBean item = new Gson().fromJson("{\"temperatureId\":" + theirs.id
                + ",\"record_date\":\"" + LocalDate.now() + "\",\"record_time\":\"10:00\",\"temperature\":38.5,"
                + "\"describe\":\"\",\"imageCount\":0,\"image\":[]}", TemperatureAccountBean.DataBean.ListBean.class);
        // The edit screen is handed a row, built as if read from a history reply, that carries the
        // neighbour's record id but a changed temperature of 38.5.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), TemperatureActivity.class)
                .putExtra("action", TemperatureActivity.ACTION_EDIT).putExtra("position", 0).putExtra("item", item);
        TemperatureActivity screen = steps.start(TemperatureActivity.class, edit);
        saveAndExpect(screen, R.id.tv_temperature_save, "不能修改别人家的记录");
        saveAndExpect(screen, R.id.tv_temperature_delete, "不能删除别人家的记录");
        // The stored value is still 37.2, not the 38.5 in the row.
        assertEquals(37.2, theirs.temperature, 0.001);

        // the same for their medicine record
        UseMedicineAccountBean.DataBean.ListBean medicine = new Gson().fromJson("{\"id\":" + theirMedicine.id
                + ",\"recordDate\":\"" + LocalDate.now() + "\",\"recordTime\":\"10:05\",\"medicinalName\":\"退烧药\","
                + "\"maxAmount\":2,\"minAmount\":0.0,\"doseType\":1,\"doseTypeStr\":\"毫升\",\"describe\":\"\","
                + "\"imagesCount\":0,\"images\":[],\"imagesId\":\"\"}", UseMedicineAccountBean.DataBean.ListBean.class);
        // The same hand-built edit, now for the neighbour's medicine record.
        Intent editMedicine = new Intent(RuntimeEnvironment.getApplication(), UseMedicineActivity.class)
                .putExtra("action", UseMedicineActivity.ACTION_EDIT).putExtra("position", 0).putExtra("item", medicine);
        UseMedicineActivity medicineScreen = steps.start(UseMedicineActivity.class, editMedicine);
        saveAndExpect(medicineScreen, R.id.tv_medicine_delete, "不能删除别人家的记录");
        // The neighbour's single medicine record is still there.
        assertEquals(1, steps.api.health.records(HealthApi.MEDICINE, neighbour).size());

        // their baby's history is refused, even with its id as the current baby
        Constants.STUID = neighbour.id;
        // Cleared so that only a toast raised by the history screen can satisfy the check.
        ShadowToast.reset();
        steps.start(TemperatureAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), TemperatureAccountActivity.class));
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("宝宝不存在或不是您家的宝宝", ShadowToast.getTextOfLatestToast());
    }
}
