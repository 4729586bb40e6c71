/*
 * Robolectric tests of MyBabyActivity against a fresh in-process ApiServer. Babies are seeded on
 * the server with addBaby before the screen opens, and open builds the screen and waits until the
 * expected number of rows is shown. The tests cover the row actions: making a baby current,
 * deleting one, and booking with or without an assessment. They check the local SpUtils values,
 * the server's baby list and the activities that get started. Each controller that open builds is
 * kept in screens and destroyed after the test.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static com.ralratro.app.growthpie.LoginSteps.peekStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.activity.MileEvaluationActivity;
import com.ralratro.app.growthpie.ui.home.activity.MyBabyActivity;
import com.ralratro.app.growthpie.ui.home.activity.OrderApplyActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 01.10: manage my babies: the list, the current baby, deleting one, booking an assessment. */
@RunWith(RobolectricTestRunner.class)
public class MyBabyTest {

    private ApiServer api;
    private AccountApi.Account account;
    /**
     * Filled by open: the apply test builds two screens, and both are destroyed in closeScreens.
     */
    private final List<ActivityController<MyBabyActivity>> screens = new ArrayList<>();

    @Before
    public void logInWithFamily() throws Exception {
        api = ApiServer.start();
        account = LoginSteps.logInWithFamily(api);
    }

    /** the screens leave EventBus */
    @After
    public void closeScreens() {
        for (ActivityController<MyBabyActivity> screen : screens) {
            screen.destroy();
        }
    }

    /** My babies, opened with the given intent extras, once the list has loaded */
    private RecyclerView open(Intent intent, int babies) throws Exception {
        ActivityController<MyBabyActivity> screen = Robolectric.buildActivity(MyBabyActivity.class, intent).setup();
        screens.add(screen);
        RecyclerView list = screen.get().findViewById(R.id.rv_my_baby_container);
        // babies is the exact number of child views to wait for, so a stale or partly filled list
        // keeps the wait going.
        idleUntil(() -> list.getChildCount() == babies);
        // Runs the tasks still queued after the rows appear, so the later taps act on fully bound
        // rows.
        idle();
        return list;
    }

    private static Intent myBabies() {
        return new Intent(RuntimeEnvironment.getApplication(), MyBabyActivity.class);
    }

    private static void tap(RecyclerView list, int row, int id) {
        // row indexes the list's child views; these short lists show every row, so a child index
        // matches a row position.
        list.getChildAt(row).findViewById(id).performClick();
        idle();
    }

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_adapter_my_baby_name)).getText().toString();
    }

    @Test
    public void listSetCurrentAndDelete() throws Exception {
        api.accounts.addBaby(account, "大宝", 2, "2019-05-01");
        AccountApi.Baby second = api.accounts.addBaby(account, "二宝", 1, "2021-06-01");
        AccountApi.Baby third = api.accounts.addBaby(account, "三宝", 1, "2023-07-01");
        RecyclerView list = open(myBabies(), 3);
        // The list's context is the activity that holds it, which gives access to its title bar
        // and strings.
        MyBabyActivity screen = (MyBabyActivity) list.getContext();
        // Rows come in the order the babies were added.
        assertEquals("大宝", name(list, 0));
        assertEquals("三宝", name(list, 2));

        // three babies are the most: "add" only says so
        screen.findViewById(R.id.tv_common_title_right).performClick();
        idle();
        // With three babies the title's add button only shows the limit tip.
        assertEquals(screen.getString(R.string.tip_baby_size), ShadowToast.getTextOfLatestToast());
        // No activity is started for "add" when the limit is reached.
        assertNull(peekStarted());

        // Making row 1 current stores its id in Constants.STUID and in SpUtils, along with its
        // index 1 and its name.
        tap(list, 1, R.id.ll_adapter_my_baby_default);
        SpUtils sp = SpUtils.getInstance();
        assertEquals(second.id, Constants.STUID);
        assertEquals(second.id, (int) sp.get("selectedStuId", -1));
        assertEquals(1, (int) sp.get("selectedChildIndex", -1));
        assertEquals("二宝", sp.get("SELECTECHILDNAME", ""));
        // The current baby's delete button is disabled.
        assertFalse(list.getChildAt(1).findViewById(R.id.ll_adapter_my_baby_delete).isEnabled());

        tap(list, 0, R.id.ll_adapter_my_baby_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.delete_baby_tip),
                ((TextView) confirm.findViewById(R.id.tv_dialog_tip_with_title_tip)).getText().toString());
        confirm.findViewById(R.id.tv_dialog_tip_with_title_confirm).performClick();
        // Deleting needs the dialog's confirm; the test waits until the adapter holds two rows.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);

        // The server's list, in order, now holds only the second and third babies.
        assertEquals(List.of(second, third), api.accounts.babies(account.family));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void deletingABabyAboveTheCurrentOneKeepsItsRowTracked() throws Exception {
        api.accounts.addBaby(account, "大宝", 2, "2019-05-01");
        api.accounts.addBaby(account, "二宝", 1, "2021-06-01");
        api.accounts.addBaby(account, "三宝", 1, "2023-07-01");
        RecyclerView list = open(myBabies(), 3);
        // The third baby (index 2) is made current, then the first is deleted: the current baby
        // moves up to index 1, which is the stored index the test checks.
        tap(list, 2, R.id.ll_adapter_my_baby_default);
        tap(list, 0, R.id.ll_adapter_my_baby_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tip_with_title_confirm).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        idle();
        assertEquals(1, (int) SpUtils.getInstance().get("selectedChildIndex", -1));

        // choosing another baby frees the former current one ("三宝", now row 1) again
        tap(list, 0, R.id.ll_adapter_my_baby_default);
        // After another baby is chosen, 三宝 at row 1 is no longer current, so its delete button
        // works again.
        assertEquals("三宝", name(list, 1));
        assertTrue(list.getChildAt(1).findViewById(R.id.ll_adapter_my_baby_delete).isEnabled());
    }

    @Test
    public void applyAsksForAnAssessmentFirstUnlessTheBabyHasOne() throws Exception {
        api.accounts.addBaby(account, "大宝", 2, "2019-05-01");
        AccountApi.Baby assessed = api.accounts.addBaby(account, "二宝", 1, "2021-06-01");
        // The server record is changed directly so that 二宝 counts as having an assessment while 大宝
        // has none.
        assessed.assessments = 1;
        // Opened from the apply flow, the screen shows the apply button.
        Intent fromApply = myBabies().putExtra("from", MyBabyActivity.FROM_APPLY);

        RecyclerView list = open(fromApply, 2);
        MyBabyActivity screen = (MyBabyActivity) list.getContext();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_apply).getVisibility());
        // 大宝 has no assessment, so applying with it asks for an assessment first.
        tap(list, 0, R.id.ll_adapter_my_baby_default);
        screen.findViewById(R.id.iv_apply).performClick();
        // The wait looks for the no-title tip itself, not just any dialog, because another dialog
        // may be the latest one until the tip is shown.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tip_no_title_tip) != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("为了您更精准、全面的了解宝宝，是否先进行发育监测测评？",
                ((TextView) tip.findViewById(R.id.tv_dialog_tip_no_title_tip)).getText().toString());
        idle();
        tip.findViewById(R.id.tv_dialog_tip_no_title_confirm).performClick();
        // Confirming the tip starts the assessment screen and closes the list.
        assertEquals(MileEvaluationActivity.class.getName(), className(nextStarted()));
        assertTrue(screen.isFinishing());

        // A second My babies is opened the same way for the assessed baby.
        list = open(fromApply, 2);
        screen = (MyBabyActivity) list.getContext();
        tap(list, 1, R.id.ll_adapter_my_baby_default);
        screen.findViewById(R.id.iv_apply).performClick();
        // Applying for an assessed baby goes straight to the order screen; the test waits until
        // something has been started.
        idleUntil(() -> peekStarted() != null);
        Intent order = nextStarted();
        assertEquals(OrderApplyActivity.class.getName(), className(order));
        // The order intent carries the chosen baby as the parcelable "info" extra, holding that
        // baby's id.
        assertEquals(assessed.id, ((HomeBean.DataBean.UserInfoBean) order.getParcelableExtra("info")).getId());
        assertTrue(screen.isFinishing());
    }
}
