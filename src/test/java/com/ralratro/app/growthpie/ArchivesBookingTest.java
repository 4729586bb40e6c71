/*
 * Robolectric tests that drive the archives tab, the disease record, the assessment booking form
 * with its payment hand-off and history, and referral authorisation, all against an in-process
 * ApiServer. Before each test, logIn starts a fresh server, logs in a family and makes a baby
 * current; every screen is then started or followed through the one EvaluationSteps instance, and
 * closeScreens destroys them afterwards. Taps and waits go through the static helpers, and each
 * launch is checked on the started-activity queue (peekStarted, nextStarted) before the activity
 * is followed. Assertions compare screen text with what the server stored: bookings, orders,
 * uploads and referral status.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.EvaluationSteps.tap;
import static com.ralratro.app.growthpie.EvaluationSteps.text;
import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.intent;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static com.ralratro.app.growthpie.LoginSteps.peekStarted;
import static com.ralratro.app.growthpie.MilestoneTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.activity.ApplyDetailActivity;
import com.ralratro.app.growthpie.ui.home.activity.ApplyListActivity;
import com.ralratro.app.growthpie.ui.home.activity.ApplyOrderDetailActivity;
import com.ralratro.app.growthpie.ui.home.activity.ArchivesManagerDetailsActivity;
import com.ralratro.app.growthpie.ui.home.activity.ArchivesPageActivity;
import com.ralratro.app.growthpie.ui.home.activity.DiseaseRecordActivity;
import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.home.activity.MilestoneTestActivity;
import com.ralratro.app.growthpie.ui.home.activity.MyBabyActivity;
import com.ralratro.app.growthpie.ui.home.activity.OrderApplyActivity;
import com.ralratro.app.growthpie.ui.home.activity.RestPartsActivity;
import com.ralratro.app.growthpie.ui.home.activity.TestHistoryListActivity;
import com.ralratro.app.growthpie.ui.mine.activity.ShopOrderToPayActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;
import com.ralratro.app.server.EvaluationApi;
import com.ralratro.app.server.Orders;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;
import java.util.List;

/** Jobs 05.10-05.14: the archives tab, the disease record, assessment booking and its history, referrals. */
@RunWith(RobolectricTestRunner.class)
public class ArchivesBookingTest {
    /**
     * A new server per test, so bookings, uploads and referrals never carry over between tests.
     */
    private ApiServer api;
    private AccountApi.Account account;
    private AccountApi.Baby baby;
    /**
     * An instance field, so each test keeps its own set of started screens, which closeScreens
     * then destroys.
     */
    private final EvaluationSteps steps = new EvaluationSteps();

    @Before
    public void logIn() throws Exception {
        EvaluationSteps.useClickClock();
        api = ApiServer.start();
        account = LoginSteps.logInWithFamily(api);
        // The baby's name 小满 is what several assertions later expect on screen.
        baby = EvaluationSteps.currentBaby(api, account, "小满", 20);
    }

    @After
    public void closeScreens() {
        steps.destroyAll();
    }

    /** the first view under root showing this text */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void archivesTabOpensTheMilestoneAndDiseaseArchives() throws Exception { // 05.10
        HomeActivity home = steps.start(HomeActivity.class, intent(HomeActivity.class));
        idle();
        // Page index 1 of the home pager is the archives tab; the fragment view comes from that
        // same page once it is shown.
        ViewPager tabs = home.findViewById(R.id.vp_home);
        tabs.setCurrentItem(1);
        idle();
        View archives = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(1).getView();
        // Before any milestone test has been taken, each archive button only shows a toast, and
        // assertNull below confirms neither one launched a screen.
        tap(archives.findViewById(R.id.iv_archives_manager_four));
        toast(home.getString(R.string.not_milestone_test_tip));
        tap(archives.findViewById(R.id.iv_jibing));
        toast(home.getString(R.string.tip_not_join_campus));
        assertNull(peekStarted());

        // Taking a milestone test gives the baby a summary; its id is read from the result
        // screen's intent and must reach the archives page and the details URL.
        MilestoneTest.takeTest(steps.start(MilestoneTestActivity.class, intent(MilestoneTestActivity.class)
                .putExtra("stuId", baby.id).putExtra("schoolType", baby.schoolType).putExtra("questionsType", 1)), 0);
        int summaryId = nextStarted().getIntExtra("summaryId", 0);
        tap(archives.findViewById(R.id.iv_archives_manager_four));
        // The tap loads data before it launches anything, so the test waits until a launch is
        // queued before following it.
        idleUntil(() -> peekStarted() != null);
        ArchivesPageActivity page = steps.follow(ArchivesPageActivity.class);
        assertEquals(summaryId, page.getIntent().getIntExtra("summaryId", 0));
        assertEquals("小满", text(page, R.id.tv_archives_page_name));
        tap(page.findViewById(R.id.tv_archives_page_open_archives));
        ArchivesManagerDetailsActivity details = steps.follow(ArchivesManagerDetailsActivity.class);
        assertTrue(details.getIntent().getStringExtra("url").contains("summaryId=" + summaryId));
        // the page's link to the disease record
        EvaluationSteps.callBridge((ViewGroup) details.findViewById(R.id.wv_archives_manager_details_container), "diseaseArchivesClick");
        assertEquals(DiseaseRecordActivity.class.getName(), className(nextStarted()));

        // a baby in a school opens the disease archive's page
        Constants.SCHOOLTYPE = 1;
        tap(archives.findViewById(R.id.iv_jibing));
        ArchivesPageActivity disease = steps.follow(ArchivesPageActivity.class);
        tap(disease.findViewById(R.id.tv_archives_page_open_archives));
        assertEquals(DiseaseRecordActivity.class.getName(), className(nextStarted()));
    }

    @Test
    public void diseaseRecordOfTheDay() throws Exception { // 05.11
        // With no referral stored, the record shows its empty view and hides the scroll content.
        DiseaseRecordActivity empty = steps.start(DiseaseRecordActivity.class, intent(DiseaseRecordActivity.class));
        idleUntil(() -> empty.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE
                && empty.findViewById(R.id.sl_view).getVisibility() == View.GONE);

        // An accepted referral is what fills the record: the hospital confirmation and doctor
        // block show, its first text is the complaint, and the healthy block stays hidden.
        EvaluationApi.Referral referral = api.evaluation.addReferral(baby, "视力筛查异常", "建议眼科复查", "市妇幼保健院");
        api.evaluation.hospitalAccepts(referral);
        DiseaseRecordActivity record = steps.start(DiseaseRecordActivity.class, intent(DiseaseRecordActivity.class));
        idleUntil(() -> "姓名：小满".equals(text(record, R.id.tv_name)));
        assertEquals(View.VISIBLE, record.findViewById(R.id.sl_view).getVisibility());
        // 1岁8个月 is twenty months, which matches the 20 given when the baby was created.
        assertEquals("年龄：1岁8个月", text(record, R.id.tv_age));
        assertEquals("监护人：" + account.name, text(record, R.id.tv_jianhu));
        assertEquals(View.VISIBLE, record.findViewById(R.id.tv_hospital_confirm).getVisibility());
        assertEquals(View.VISIBLE, record.findViewById(R.id.ll_doctor).getVisibility());
        assertEquals("视力筛查异常", text(record, R.id.tv_zhusu));
        assertEquals(View.GONE, record.findViewById(R.id.ll_healthy).getVisibility());
    }

    /** My babies opened to apply, the baby chosen and applied for: the booking form */
    private OrderApplyActivity bookingForm() throws Exception {
        // Set before My babies is opened, so the screens load the baby with this value.
        baby.assessments = 1;
        MyBabyActivity mine = steps.start(MyBabyActivity.class, intent(MyBabyActivity.class).putExtra("from", MyBabyActivity.FROM_APPLY));
        RecyclerView list = mine.findViewById(R.id.rv_my_baby_container);
        idleUntil(() -> list.getChildCount() == 1);
        tap(list.getChildAt(0).findViewById(R.id.ll_adapter_my_baby_default));
        tap(mine.findViewById(R.id.iv_apply));
        // Applying loads data before it launches the form, hence the wait for a queued launch
        // before following it.
        idleUntil(() -> peekStarted() != null);
        OrderApplyActivity form = steps.follow(OrderApplyActivity.class);
        // The form's private mSelectData is read by reflection; waiting until it is filled means
        // the date picker opened later already has its data.
        java.lang.reflect.Field slots = OrderApplyActivity.class.getDeclaredField("mSelectData");
        slots.setAccessible(true);
        // idleUntil takes a lambda that cannot throw checked exceptions, so the reflection error
        // is rethrown as an AssertionError.
        idleUntil(() -> { try { return slots.get(form) != null; } catch (IllegalAccessException e) { throw new AssertionError(e); } });
        return form;
    }

    /**
     * Sets the field's text directly, without typing; any text watchers on it still run.
     */
    private static void type(OrderApplyActivity form, int id, String text) {
        ((com.ralratro.app.common.widget.ClearEditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void bookingFromOtherPartsWithoutABabyClosesTheForm() throws Exception {
        RestPartsActivity parts = steps.start(RestPartsActivity.class, intent(RestPartsActivity.class));
        tap(((android.widget.RadioGroup) parts.findViewById(R.id.rg_rest_parts_menu)).getChildAt(1));
        tap(parts.findViewById(R.id.tv_rest_parts_to_test));
        // The form reached from this route finishes itself straight away, so isFinishing is
        // already true right after it is followed.
        assertTrue(steps.follow(OrderApplyActivity.class).isFinishing());
    }

    @Test
    public void bookAnAssessmentAndGoToPay() throws Exception { // 05.12, 05.13
        OrderApplyActivity form = bookingForm();
        // The baby picked in My babies fills the name field.
        assertEquals("小满", ((com.ralratro.app.common.widget.ClearEditText) form.findViewById(R.id.et_baby_name)).getText().toString());
        // a new photo of the baby, uploaded
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(form.findViewById(R.id.ll_image));
        idle();
        // The dialog's first item is the choice whose launch is taken here as the album intent.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_double_choices_item_first));
        Intent album = nextStarted();
        // A 32×32 PNG written to the cache directory is returned as the album's result; the form
        // uploads it and shows the success toast.
        File png = new File(form.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        toast("上传成功");
        type(form, R.id.et_phone, account.phone);
        type(form, R.id.et_gestationalDiseases, "无");
        type(form, R.id.et_birthWeight, "3.2");
        type(form, R.id.et_familyMedicalHistory, "无");
        tap(form.findViewById(R.id.iv_commit));
        // Commit checks the gestation week before the date: each failed commit shows one toast and
        // sends nothing.
        toast("请输入宝宝出生孕周");
        type(form, R.id.et_baby_gestationWeek, "38周");
        tap(form.findViewById(R.id.iv_commit));
        toast("请选择测验日期");

        tap(form.findViewById(R.id.tv_test_date));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming the picker without moving a wheel keeps its default slot, tomorrow morning,
        // shown as the ISO date followed by 上午.
        tap(withText(picker.getWindow().getDecorView(), form.getString(R.string.confirm)));
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        assertEquals(tomorrow + "上午", text(form, R.id.tv_test_date));
        tap(form.findViewById(R.id.iv_commit));
        idleUntil(form::isFinishing);
        ApplyOrderDetailActivity order = steps.follow(ApplyOrderDetailActivity.class);
        assertEquals("￥199.00", text(order, R.id.tv_price));
        // The order detail puts a space before 上午, unlike the form and the history row.
        assertEquals("测评日期：" + tomorrow + " 上午", text(order, R.id.tv_date));

        List<EvaluationApi.Booking> booked = api.evaluation.bookings(baby);
        assertEquals(1, booked.size());
        // The form sends the week as typed, 38周, but the server stores only 38.
        assertEquals("38", booked.get(0).form.get("gestationWeek"));
        // The booking's avatar is the freshly uploaded photo, not the baby's existing avatorId,
        // and the upload belongs to the logged-in account.
        int photo = Integer.parseInt(booked.get(0).form.get("avatarId"));
        assertTrue(photo != baby.avatorId);
        assertEquals(account.id, api.upload(photo).ownerId);
        Orders.Order unpaid = booked.get(0).order;
        assertEquals("assessment", unpaid.kind);
        assertEquals(Orders.UNPAID, unpaid.status);
        // Buying launches the payment screen with the unpaid order's number and 199.0 as the
        // amount, matching the ￥199.00 shown.
        tap(order.findViewById(R.id.tv_buy));
        Intent pay = nextStarted();
        assertEquals(ShopOrderToPayActivity.class.getName(), className(pay));
        assertEquals(unpaid.orderSn, pay.getStringExtra("orderSn"));
        assertEquals(199.0, pay.getDoubleExtra("money", 0), 0.001);

        // 05.13: the baby's booking history, from My babies
        MyBabyActivity mine = steps.start(MyBabyActivity.class, intent(MyBabyActivity.class));
        RecyclerView babies = mine.findViewById(R.id.rv_my_baby_container);
        idleUntil(() -> babies.getChildCount() == 1);
        tap(babies.getChildAt(0).findViewById(R.id.tv_adapter_history));
        TestHistoryListActivity history = steps.follow(TestHistoryListActivity.class);
        RecyclerView rows = history.findViewById(R.id.rv_list);
        idleUntil(() -> rows.getChildCount() == 1);
        // The history row repeats the form's date text, ISO date followed by 上午, with no space.
        assertEquals(tomorrow + "上午", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void aSlotTakenTwiceIsRefused() throws Exception { // 05.12 rule: one booking of a baby per slot
        // Both passes confirm the picker's default slot, so the second pass books the same slot
        // for the same baby.
        for (int time = 0; time < 2; time++) {
            OrderApplyActivity form = bookingForm();
            type(form, R.id.et_phone, account.phone);
            type(form, R.id.et_gestationalDiseases, "无");
            type(form, R.id.et_birthWeight, "3.2");
            type(form, R.id.et_familyMedicalHistory, "无");
            type(form, R.id.et_baby_gestationWeek, "38周");
            tap(form.findViewById(R.id.tv_test_date));
            tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), form.getString(R.string.confirm)));
            tap(form.findViewById(R.id.iv_commit));
            if (time == 1) {
                // The second commit is refused with a toast; the form stays open and no screen is
                // launched.
                toast("宝宝已预约该时段，请勿重复预约");
            } else {
                idleUntil(form::isFinishing);
                // The launch of the first order's detail is taken off the queue here; left there,
                // bookingForm's wait for a launch would end at once and follow this old intent.
                nextStarted();
            }
        }
        assertEquals(1, api.evaluation.bookings(baby).size());
    }

    @Test
    public void authoriseAReferral() throws Exception { // 05.14
        EvaluationApi.Referral referral = api.evaluation.addReferral(baby, "发育迟缓", "建议到儿保科评估", "市妇幼保健院");
        ApplyListActivity list = steps.start(ApplyListActivity.class, intent(ApplyListActivity.class));
        RecyclerView rows = list.findViewById(R.id.rv_list);
        idleUntil(() -> rows.getChildCount() == 1);
        // A new referral is listed as awaiting authorisation (待授权).
        assertEquals("待授权", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
        tap(rows.getChildAt(0));
        // The row's launch intent is kept so the same referral can be opened a second time after
        // it has been answered.
        Intent open = nextStarted();
        ApplyDetailActivity detail = steps.start(ApplyDetailActivity.class, open);
        idleUntil(() -> !text(detail, R.id.tv_problem).isEmpty());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_apply).getVisibility());
        assertEquals("建议到儿保科评估", text(detail, R.id.tv_top_jianyi));
        tap(detail.findViewById(R.id.btn_yes));
        idleUntil(detail::isFinishing);
        // Answering yes sets the stored status to 1 and closes the screen.
        assertEquals(1, referral.status);
        toast("授权成功，在线转诊查看信息！");

        // already answered: a second answer is refused and the screen stays
        ApplyDetailActivity stale = steps.start(ApplyDetailActivity.class, open);
        idle();
        tap(stale.findViewById(R.id.btn_no));
        toast("该转诊已处理，请勿重复操作");
        assertEquals(1, referral.status);

        ApplyListActivity again = steps.start(ApplyListActivity.class, intent(ApplyListActivity.class));
        RecyclerView updated = again.findViewById(R.id.rv_list);
        idleUntil(() -> updated.getChildCount() == 1);
        // After authorisation the list shows the referral as under review (审核中).
        assertEquals("审核中", ((TextView) updated.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
    }
}
