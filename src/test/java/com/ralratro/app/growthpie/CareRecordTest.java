/*
 * Robolectric tests of the baby record hub, the feeding record centre and its entry forms (breast,
 * bottle, formula, complementary food, expressed milk, sleep, diapers), the action questions and
 * the statistics pages, all against an in-process ApiServer. Before each test, logInWithBaby
 * creates the family and baby, writes the static Constants the app reads for the current baby, and
 * routes RxJava's computation scheduler to the test clock; closeScreens undoes the scheduler and
 * destroys every screen that build created. The tap helper moves that clock one second before each
 * click, so a repeated click on the same view gets past the 500 ms filter. The class runs on a
 * w400dp-h1600dp screen, and getChildAt on a RecyclerView can only reach rows laid out within it.
 * Assertions read screen text and compare it with the records, answers and uploads that api.care
 * and the server stored.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.contrarywind.view.WheelView;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.service.FeedRecordTimerService;
import com.ralratro.app.growthpie.ui.home.activity.BabyActionRecordActivity;
import com.ralratro.app.growthpie.ui.home.activity.BabyRecordActivity;
import com.ralratro.app.growthpie.ui.home.activity.BabyTaskChartCountActivity;
import com.ralratro.app.growthpie.ui.home.activity.FeedRecordActivity;
import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.home.fragment.BottleFeedMilkFragment;
import com.ralratro.app.growthpie.ui.home.fragment.ComplementaryFragment;
import com.ralratro.app.growthpie.ui.home.fragment.ExpressingMilkFragment;
import com.ralratro.app.growthpie.ui.home.fragment.FeedBreastMilkFragment;
import com.ralratro.app.growthpie.ui.home.fragment.FormulaMilkFragment;
import com.ralratro.app.growthpie.ui.home.fragment.HushFragment;
import com.ralratro.app.growthpie.ui.home.fragment.PotbelliedFragment;
import com.ralratro.app.growthpie.ui.home.fragment.PotbelliedTraitFragment;
import com.ralratro.app.growthpie.ui.home.fragment.PotbelliedTraitHushFragment;
import com.ralratro.app.growthpie.ui.home.fragment.SleepFragment;
import com.ralratro.app.growthpie.bean.BabyTaskChartCountBean;
import com.ralratro.app.growthpie.widget.countview.CountChartView;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;
import com.ralratro.app.server.CareApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import javax.imageio.ImageIO;

/** The baby record hub, the feeding record centre and its entry forms, action questions, statistics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CareRecordTest {

    private ApiServer api;
    private AccountApi.Account account;
    private AccountApi.Baby baby;
    /**
     * Every screen built in the test, kept so closeScreens can take each through pause, stop and
     * destroy.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /** the computation scheduler: ViewUtils drops a view's clicks within 500 ms of the last one on it */
    private static final TestScheduler clock = new TestScheduler();

    /** a family with a baby of eight months, the home's current baby */
    @Before
    public void logInWithBaby() throws Exception {
        api = ApiServer.start();
        account = LoginSteps.logInWithFamily(api);
        // The birthday is sent as an ISO date eight months back; the baby becomes the family's
        // first one.
        baby = api.accounts.addBaby(account, "小满", 1, LocalDate.now().minusMonths(8).toString());
        currentBaby(baby);
        // Every request for the computation scheduler returns the test clock, so timed Rx work
        // runs only when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void closeScreens() {
        // Puts back the default schedulers, and also the error handler that one test replaces.
        RxJavaPlugins.reset();
        for (ActivityController<?> screen : screens) {
            // Each controller was taken through setup, so it is resumed and can be paused before
            // it is destroyed.
            screen.pause().stop().destroy();
        }
    }

    /** as the home's baby picker sets the current baby */
    private static void currentBaby(AccountApi.Baby baby) {
        Constants.STUID = baby.id;
        Constants.SCHOOLTYPE = baby.schoolType;
        // Stored as epoch seconds of local midnight on the birthday, in the system's time zone.
        Constants.BIRTHDAY = LocalDate.parse(baby.birthday).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    private <A extends Activity> A build(Class<A> type, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible; the idle
        // after it runs the work that queued on the main looper.
        ActivityController<A> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        idle();
        return screen.get();
    }

    /** the feeding record centre, once its baby pager and today's summary have loaded */
    private FeedRecordActivity feedRecord() throws Exception {
        FeedRecordActivity screen = build(FeedRecordActivity.class, new Intent(RuntimeEnvironment.getApplication(), FeedRecordActivity.class));
        // Four summary rows mark the point where the baby pager and today's summary have both
        // loaded.
        idleUntil(() -> menu(screen).getChildCount() == 4);
        return screen;
    }

    private static RecyclerView menu(FeedRecordActivity screen) {
        RecyclerView menu = screen.findViewById(R.id.rv_feed_record_menu);
        // Before the layout holds the menu, this returns an empty, detached RecyclerView, so a
        // waiting loop reads zero rows instead of throwing.
        return menu == null ? new RecyclerView(screen) : menu;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** taps a row of the summary and returns the entry form of that kind that the page holds */
    private static <F extends Fragment> F openEntry(FeedRecordActivity screen, int row, Class<F> form) {
        // Uses tap, so the clock moves first and a row clicked earlier in the test still responds.
        tap(menu(screen).getChildAt(row));
        return fragment(screen, form);
    }

    /**
     * Breadth-first: the list grows while it is walked, each fragment's children being added
     * behind it, so nested fragments are searched after their parents and the first instance found
     * is returned.
     */
    private static <F extends Fragment> F fragment(FragmentActivity screen, Class<F> form) {
        List<Fragment> all = new ArrayList<>(screen.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (form.isInstance(all.get(i))) {
                return form.cast(all.get(i));
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + form.getSimpleName());
    }

    /** taps the row holding the text view and confirms the time picker at today, hoursBack hours ago, minute 0 */
    private static void pickTime(View timeText, int hoursBack, boolean onTheHour) {
        ((View) timeText.getParent()).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView hour = picker.findViewById(R.id.wv_feed_breast_time_selected_hour);
        // The hour wheel's index is set to the hour number, clamped at 0; for example at 14:xx
        // with hoursBack 1 it picks 13, but just after midnight both 0 and 1 give hour 0.
        hour.setCurrentItem(Math.max(0, Calendar.getInstance().get(Calendar.HOUR_OF_DAY) - hoursBack));
        // Without onTheHour, the minute wheel keeps whatever it showed when the picker opened.
        if (onTheHour) {
            ((WheelView) picker.findViewById(R.id.wv_feed_breast_time_selected_minute)).setCurrentItem(0);
        }
        picker.findViewById(R.id.tv_feed_breast_time_selected_sure).performClick();
        idle();
    }

    private static void pickNow(View timeText) {
        pickTime(timeText, 0, false);
    }

    /** adds a picture through the form's image list: the picker is answered with a PNG the test made */
    private static void addPicture(FragmentActivity screen, RecyclerView images) throws Exception {
        // The count is taken before the click so the wait below can tell when one new item has
        // arrived.
        int count = images.getAdapter().getItemCount();
        // The add button is in the image list's last row.
        images.getChildAt(images.getChildCount() - 1).findViewById(R.id.fl_adapter_voucher_add).performClick();
        idle();
        Intent picker = nextStarted();
        // A nanoTime file name keeps a second picture in the same test from overwriting the first.
        File png = new File(screen.getCacheDir(), "care" + System.nanoTime() + ".png");
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idleUntil(() -> images.getAdapter().getItemCount() == count + 1);
    }

    private List<CareApi.Record> recordsWhen(int count) throws Exception {
        // After the count is reached, one more idle lets queued follow-up work run, and the
        // assertion then fails if anything stored an extra record.
        idleUntil(() -> api.care.records(baby).size() == count);
        idle();
        assertEquals(count, api.care.records(baby).size());
        return api.care.records(baby);
    }

    /** a tap a second after the last one */
    private static void tap(View view) {
        // One second exceeds the 500 ms window, so the click counts even if the same view was
        // clicked a moment earlier.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        view.performClick();
        idle();
    }

    private static Dialog dialogWith(int id) {
        // Searches from newest to oldest and skips dialogs that are closed, so an older dialog
        // that was dismissed but holds the same view is never returned.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog shown with that view");
    }

    private static void tab(RadioGroup tabs, int index) {
        ((RadioButton) tabs.getChildAt(index)).setChecked(true);
        idle();
    }

    @Test // 03.01
    public void homeCentreButtonOpensTheRecordHubAndItsFeedingEntry() throws Exception {
        HomeActivity home = build(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.findViewById(R.id.iv_home_baby_record).performClick();
        Intent hub = nextStarted();
        assertEquals(BabyRecordActivity.class.getName(), className(hub));
        BabyRecordActivity screen = build(BabyRecordActivity.class, hub);
        RecyclerView items = screen.findViewById(R.id.rv_baby_record_container);
        // The hub lists five items; its first one leads to the feeding record centre.
        assertEquals(5, items.getAdapter().getItemCount());
        items.getChildAt(0).performClick();
        assertEquals(FeedRecordActivity.class.getName(), className(nextStarted()));
    }

    @Test // 03.02
    public void feedRecordCentreShowsTheMiddleBabysSummaryAndOpensAForm() throws Exception {
        // A second baby is added only after the family's first one, and it is this baby the centre
        // opens on.
        AccountApi.Baby second = api.accounts.addBaby(account, "二宝", 2, LocalDate.now().minusMonths(2).toString());
        FeedRecordActivity screen = feedRecord();
        assertEquals("二宝", text(screen.getWindow().getDecorView(), R.id.tv_feed_record_children_name));
        View sleepRow = menu(screen).getChildAt(2);
        assertEquals("睡眠", text(sleepRow, R.id.tv_adapter_feed_record_menu_item_title));
        assertEquals("暂无记录", text(sleepRow, R.id.tv_adapter_feed_record_menu_item_time));
        // With nothing recorded today, the sleep row reads 暂无记录 and a total of zero hours and zero
        // minutes.
        assertEquals("今日睡眠0小时0分钟", text(sleepRow, R.id.tv_adapter_feed_record_menu_item_desc));

        SleepFragment form = openEntry(screen, 2, SleepFragment.class);
        assertEquals("睡眠", text(screen.getWindow().getDecorView(), R.id.tv_feed_record_next_title));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_feed_record_next_page).getVisibility());
        // Asleep an hour ago on the hour, awake now.
        pickTime(form.getView().findViewById(R.id.tv_sleep_time), 1, true);
        pickNow(form.getView().findViewById(R.id.tv_sleep_wake_time));
        form.getView().findViewById(R.id.tv_sleep_save).performClick();
        // The record goes to the baby the centre shows, and the first baby gets none.
        idleUntil(() -> api.care.records(second).size() == 1);
        assertTrue(api.care.records(baby).isEmpty());
    }

    @Test // 03.03
    public void breastFeedWithTheLiveTimer() throws Exception {
        FeedBreastMilkFragment form = openEntry(feedRecord(), 0, FeedBreastMilkFragment.class);
        View view = form.getView();
        assertFalse(view.findViewById(R.id.tv_feed_breast_milk_save).isEnabled()); // 03.03 the empty form
        ((View) view.findViewById(R.id.tv_feed_breast_milk_feed_action).getParent()).performClick();
        idle();
        Dialog action = ShadowDialog.getLatestDialog();
        ((RadioButton) action.findViewById(R.id.rb_feed_action_left)).setChecked(true);
        action.findViewById(R.id.tv_feed_action_sure).performClick();
        pickTime(view.findViewById(R.id.tv_feed_breast_milk_start_time), 1, true);
        pickNow(view.findViewById(R.id.tv_feed_breast_milk_end_time));
        // Side and times alone do not enable saving; it only becomes enabled after the timer below
        // has filled in a duration.
        assertFalse(view.findViewById(R.id.tv_feed_breast_milk_save).isEnabled());

        // Empties the queue of started services, so the next entry read is the one the timer
        // button starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // services the app started before (its SDK set-up)
        }
        view.findViewById(R.id.ll_feed_breast_milk_timer).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FeedRecordTimerService.class.getName(), className(start));
        // The service is built from the intent the app sent and given a start command with flags 0
        // and start id 1.
        ServiceController<FeedRecordTimerService> service = Robolectric.buildService(FeedRecordTimerService.class, start).create().startCommand(0, 1);
        // TimerUtils' java.util.Timer sends the service's main-looper handler one message a second: those
        // 14 min 40 s of messages are placed on the looper at their seconds, and the clock is moved past them
        Handler ticks = ReflectionHelpers.getField(service.get(), "mHandler");
        for (int second = 1; second <= 880; second++) {
            ticks.sendEmptyMessageDelayed(0, second * 1000L);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(880));
        // (the real Timer's own ticks of the test's second or two come on top)
        assertTrue(text(view, R.id.tv_feed_breast_milk_time).startsWith("00:14:4"));

        view.findViewById(R.id.tv_feed_breast_milk_stop_chronograph).performClick();
        assertEquals(FeedRecordTimerService.class.getName(),
                className(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()));
        service.destroy();
        // After the timer stops, 14 min 40 s is shown as 15分钟 and saving is enabled.
        assertEquals("15分钟", text(view, R.id.tv_feed_breast_milk_duration));
        assertTrue(view.findViewById(R.id.tv_feed_breast_milk_save).isEnabled());
        view.findViewById(R.id.tv_feed_breast_milk_save).performClick();
        CareApi.Record feed = recordsWhen(1).get(0);
        assertEquals(1, feed.type);
        assertEquals(1, feed.side);
        assertEquals(15, feed.minutes);
        // The start time was picked with minute 0, and the stored feed keeps that minute.
        assertEquals(0, feed.time.getMinute());
    }

    @Test // 03.03
    public void breastFeedDurationFromAWheelOpenedBeforeItFills() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // Rx errors are collected here rather than thrown, and the test ends by requiring that
        // none arrived.
        RxJavaPlugins.setErrorHandler(crashes::add);
        View view = openEntry(feedRecord(), 0, FeedBreastMilkFragment.class).getView();
        ((View) view.findViewById(R.id.tv_feed_breast_milk_duration).getParent()).performClick();
        idle();
        Dialog dialog = dialogWith(R.id.wv_dialog_feed_breast_milk_duration);
        WheelView wheel = dialog.findViewById(R.id.wv_dialog_feed_breast_milk_duration);
        // Wheel index 19 shows as 20分钟 once confirmed, one more than the index.
        wheel.setCurrentItem(19);
        clock.advanceTimeBy(1, TimeUnit.SECONDS); // the wheel's minutes, one a millisecond
        // The wait is for the wheel to still be at 19 after its filling has run.
        idleUntil(() -> wheel.getCurrentItem() == 19);
        dialog.findViewById(R.id.tv_dialog_feed_breast_milk_duration_confirm).performClick();
        assertEquals("20分钟", text(view, R.id.tv_feed_breast_milk_duration));
        assertEquals(List.of(), crashes);
    }

    @Test // 03.04
    public void bottleFeedKeepsTheDefaultVolume() throws Exception {
        FeedRecordActivity screen = feedRecord();
        openEntry(screen, 0, FeedBreastMilkFragment.class);
        // The bottle tab is index 1 of the milk tabs; saving without touching its volume stores
        // the default 150.
        tab(screen.findViewById(R.id.rg_feed_milk_menu), 1);
        View view = fragment(screen, BottleFeedMilkFragment.class).getView();
        assertEquals("150 ml", text(view, R.id.tv_bottle_feed_milk_mark));
        pickNow(view.findViewById(R.id.tv_bottle_feed_milk_time));
        view.findViewById(R.id.tv_bottle_feed_milk_save).performClick();
        CareApi.Record feed = recordsWhen(1).get(0);
        assertEquals(2, feed.type);
        assertEquals(150, feed.volume);
    }

    @Test
    public void bottleFeedIsSavedForTheBabyChosenBeforeItsTabOpens() throws Exception {
        AccountApi.Baby second = api.accounts.addBaby(account, "二宝", 2, LocalDate.now().minusMonths(2).toString());
        FeedRecordActivity screen = feedRecord();
        openEntry(screen, 0, FeedBreastMilkFragment.class);
        ((ViewPager) screen.findViewById(R.id.vp_feed_record_children)).setCurrentItem(0); // 小满
        idle();
        tab(screen.findViewById(R.id.rg_feed_milk_menu), 1);
        View view = fragment(screen, BottleFeedMilkFragment.class).getView();
        pickNow(view.findViewById(R.id.tv_bottle_feed_milk_time));
        view.findViewById(R.id.tv_bottle_feed_milk_save).performClick();
        recordsWhen(1);
        assertTrue(api.care.records(second).isEmpty());
    }

    @Test // 03.05
    public void formulaMilkUploadsItsPhotoFirst() throws Exception {
        FeedRecordActivity screen = feedRecord();
        openEntry(screen, 0, FeedBreastMilkFragment.class);
        // Tab index 2 is formula milk; its volume also defaults to 150.
        tab(screen.findViewById(R.id.rg_feed_milk_menu), 2);
        View view = fragment(screen, FormulaMilkFragment.class).getView();
        pickNow(view.findViewById(R.id.tv_formula_milk_time));
        ((EditText) view.findViewById(R.id.et_formula_milk_desc)).setText("喝得很快");
        addPicture(screen, view.findViewById(R.id.rv_formula_milk_desc));
        view.findViewById(R.id.tv_formula_milk_save).performClick();
        CareApi.Record feed = recordsWhen(1).get(0);
        assertEquals(3, feed.type);
        assertEquals(150, feed.volume);
        assertEquals("喝得很快", feed.describe);
        assertEquals(1, feed.images.size());
        // The photo is uploaded before the record is saved, and the upload belongs to the
        // logged-in account.
        assertEquals(account.id, api.upload(feed.images.get(0)).ownerId);

        // 03.05 once the first is saved, a second record on the still-open form: its photo and one more
        idleUntil(() -> "记录成功".equals(ShadowToast.getTextOfLatestToast()));
        addPicture(screen, view.findViewById(R.id.rv_formula_milk_desc));
        // Save was already clicked once, so tap moves the clock before this second click; the new
        // record holds the earlier photo and the new one.
        tap(view.findViewById(R.id.tv_formula_milk_save));
        assertEquals(2, recordsWhen(2).get(1).images.size());
    }

    @Test // 03.02, 03.05
    public void formulaMilkIsSavedForTheBabySwitchedToOnTheFeedingPage() throws Exception {
        AccountApi.Baby second = api.accounts.addBaby(account, "二宝", 2, LocalDate.now().minusMonths(2).toString());
        FeedRecordActivity screen = feedRecord();
        openEntry(screen, 0, FeedBreastMilkFragment.class);
        ViewPager babies = screen.findViewById(R.id.vp_feed_record_children);
        // 1 minus the current index switches between pages 0 and 1, whichever of them is showing.
        babies.setCurrentItem(1 - babies.getCurrentItem());
        idle();
        assertEquals("小满", text(screen.getWindow().getDecorView(), R.id.tv_feed_record_children_name));
        tab(screen.findViewById(R.id.rg_feed_milk_menu), 2);
        View view = fragment(screen, FormulaMilkFragment.class).getView();
        pickNow(view.findViewById(R.id.tv_formula_milk_time));
        view.findViewById(R.id.tv_formula_milk_save).performClick();
        assertEquals(3, recordsWhen(1).get(0).type);
        assertTrue(api.care.records(second).isEmpty());
    }

    @Test // 03.06
    public void complementaryFoodWithANameTheFamilyAdds() throws Exception {
        View view = complementaryFormWithANameAdded("小米粥");
        RecyclerView names = view.findViewById(R.id.rv_complementary_name);
        assertEquals("米粉", text(names.getChildAt(0), R.id.tv_adapter_complementary_name));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // The first two preset names are chosen in order, and the record joins them with a comma
        // in that same order.
        names.getChildAt(0).findViewById(R.id.tv_adapter_complementary_name).performClick();
        names.getChildAt(1).findViewById(R.id.tv_adapter_complementary_name).performClick();
        pickNow(view.findViewById(R.id.tv_complementary_time));
        view.findViewById(R.id.tv_complementary_save).performClick();
        CareApi.Record feed = recordsWhen(1).get(0);
        assertEquals(4, feed.type);
        assertEquals("米粉,蛋黄", feed.foods);
        // 03.06 the next record on the same form: 蛋黄 taken off, 小米粥 added
        names.getChildAt(1).findViewById(R.id.tv_adapter_complementary_name).performClick();
        idle();
        names.getChildAt(5).findViewById(R.id.tv_adapter_complementary_name).performClick();
        // Save was already clicked once, so tap moves the clock before the second save.
        tap(view.findViewById(R.id.tv_complementary_save));
        assertEquals("米粉,小米粥", recordsWhen(2).get(1).foods);

        // the family's name is offered from now on; the same name again, or none, is refused
        FeedRecordActivity screen = feedRecord();
        openEntry(screen, 0, FeedBreastMilkFragment.class);
        tab(screen.findViewById(R.id.rg_feed_milk_menu), 3);
        RecyclerView again = fragment(screen, ComplementaryFragment.class).getView().findViewById(R.id.rv_complementary_name);
        idleUntil(() -> again.getChildCount() == 7);
        assertEquals("小米粥", text(again.getChildAt(5), R.id.tv_adapter_complementary_name));
        // A duplicate name and an empty one are each refused with their own toast, and the list
        // stays at seven.
        for (String name : new String[]{"小米粥", ""}) {
            tap(again.getChildAt(6).findViewById(R.id.tv_adapter_complementary_name));
            Dialog add = dialogWith(R.id.et_dialog_complementary_add_name);
            ((EditText) add.findViewById(R.id.et_dialog_complementary_add_name)).setText(name);
            add.findViewById(R.id.tv_dialog_complementary_add_confirm).performClick();
            String expected = name.isEmpty() ? "请输入辅食名称" : "该辅食已存在";
            idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
        }
        assertEquals(7, again.getAdapter().getItemCount());
    }

    @Test // 03.06
    public void complementaryFoodWhoseNameIsInsideAnother() throws Exception {
        View view = complementaryFormWithANameAdded("米");
        RecyclerView names = view.findViewById(R.id.rv_complementary_name);

        // 米粉 chosen, then 米, whose name is part of 米粉
        names.getChildAt(0).findViewById(R.id.tv_adapter_complementary_name).performClick();
        // Child 5 is the added 米; it is stored as its own entry even though its text is part of
        // 米粉.
        names.getChildAt(5).findViewById(R.id.tv_adapter_complementary_name).performClick();
        pickNow(view.findViewById(R.id.tv_complementary_time));
        view.findViewById(R.id.tv_complementary_save).performClick();
        assertEquals("米粉,米", recordsWhen(1).get(0).foods);
    }

    /** the complementary-food form, its name list grown to 7 by a name the family adds */
    private View complementaryFormWithANameAdded(String name) throws Exception {
        FeedRecordActivity screen = feedRecord();
        openEntry(screen, 0, FeedBreastMilkFragment.class);
        tab(screen.findViewById(R.id.rg_feed_milk_menu), 3);
        View view = fragment(screen, ComplementaryFragment.class).getView();
        RecyclerView names = view.findViewById(R.id.rv_complementary_name);
        // Six rows at first: five preset names, with the add entry last, at index 5.
        idleUntil(() -> names.getChildCount() == 6);
        names.getChildAt(5).findViewById(R.id.tv_adapter_complementary_name).performClick();
        idle();
        Dialog add = dialogWith(R.id.et_dialog_complementary_add_name);
        ((EditText) add.findViewById(R.id.et_dialog_complementary_add_name)).setText(name);
        add.findViewById(R.id.tv_dialog_complementary_add_confirm).performClick();
        idleUntil(() -> names.getAdapter().getItemCount() == 7);
        return view;
    }

    @Test // 03.07
    public void expressedMilkWithItsInventory() throws Exception {
        FeedRecordActivity screen = feedRecord();
        // Row 3 of the summary opens the expressed-milk form directly, with no tab to switch.
        View view = openEntry(screen, 3, ExpressingMilkFragment.class).getView();
        pickNow(view.findViewById(R.id.tv_expressing_milk_time));
        ((EditText) view.findViewById(R.id.et_expressing_milk_left)).setText("60");
        ((EditText) view.findViewById(R.id.et_expressing_milk_right)).setText("40");
        // The amount is left plus right: 60 + 40 gives 100ml.
        assertEquals("100ml", text(view, R.id.tv_expressing_milk_amount));
        ((View) view.findViewById(R.id.tv_expressing_milk_inventory).getParent()).performClick();
        idle();
        Dialog inventory = ShadowDialog.getLatestDialog();
        ((EditText) inventory.findViewById(R.id.et_dialog_expressing_milk_inventory)).setText("200");
        inventory.findViewById(R.id.tv_dialog_expressing_milk_inventory_confirm).performClick();
        assertTrue(view.findViewById(R.id.tv_expressing_milk_save).isEnabled());
        view.findViewById(R.id.tv_expressing_milk_save).performClick();
        CareApi.Record milk = recordsWhen(1).get(0);
        assertEquals(CareApi.MILK, milk.category);
        assertEquals(60, milk.left);
        assertEquals(40, milk.right);
        assertEquals(200, milk.stock);
        // Saving this form closes the centre's next page.
        idleUntil(() -> screen.findViewById(R.id.fl_feed_record_next_page).getVisibility() != View.VISIBLE);
        assertFalse(screen.findViewById(R.id.fl_feed_record_next_page).isShown());
    }

    /** records a sleep of the last hour (wake before sleep when reversed) from the sleep form */
    private void recordSleep(FeedRecordActivity screen, boolean reversed) {
        View view = openEntry(screen, 2, SleepFragment.class).getView();
        // Not reversed: asleep an hour back on the hour, awake at the current hour. Reversed swaps
        // them, so the wake time comes before the sleep time.
        pickTime(view.findViewById(R.id.tv_sleep_time), reversed ? 0 : 1, !reversed);
        pickTime(view.findViewById(R.id.tv_sleep_wake_time), reversed ? 1 : 0, reversed);
        ((EditText) view.findViewById(R.id.et_sleep_desc)).setText("睡得很香");
        view.findViewById(R.id.tv_sleep_save).performClick();
    }

    @Test // 03.08
    public void sleepRecordClosesItsPage() throws Exception {
        FeedRecordActivity screen = feedRecord();
        recordSleep(screen, false);
        CareApi.Record sleep = recordsWhen(1).get(0);
        assertEquals(CareApi.SLEEP, sleep.category);
        // Asleep at the previous hour's minute 0 and awake at the current hour gives at least 60
        // minutes.
        assertTrue(sleep.minutes >= 60);
        assertEquals("睡得很香", sleep.describe);
        idleUntil(() -> screen.findViewById(R.id.fl_feed_record_next_page).getVisibility() != View.VISIBLE);

        // a wake time before the sleep time is refused and nothing is stored
        recordSleep(screen, true);
        idleUntil(() -> "醒来时间须晚于入睡时间".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("醒来时间须晚于入睡时间", ShadowToast.getTextOfLatestToast());
        // The refused save stores nothing, so only the first sleep record remains.
        assertEquals(1, api.care.records(baby).size());
    }

    /** records a urine (colour 淡黄) and a stool (default shape 软便, colour 绿色) from the diaper page */
    private void recordDiapers(FeedRecordActivity screen) throws Exception {
        // The urine form's parent fragment is the diaper page, which holds the time and the tab
        // group shared by its forms.
        View page = openEntry(screen, 1, HushFragment.class).getParentFragment().getView();
        pickNow(page.findViewById(R.id.tv_potbellied_time));
        View urine = fragment(screen, HushFragment.class).getView();
        assertTrue(urine.findViewById(R.id.tv_hush_save).isEnabled());
        // The count is taken before saving, so this helper also works after other records have
        // been stored.
        int before = api.care.records(baby).size();
        urine.findViewById(R.id.tv_hush_save).performClick();
        recordsWhen(before + 1);

        tab(page.findViewById(R.id.rg_potbellied_menu), 1);
        View stool = fragment(screen, PotbelliedTraitFragment.class).getView();
        RecyclerView colours = stool.findViewById(R.id.rv_potbellied_trait_color);
        // Only the colour is chosen; the stool shape stays at the form's default.
        colours.getChildAt(1).performClick();
        stool.findViewById(R.id.tv_potbellied_trait_save).performClick();
        recordsWhen(before + 2);
    }

    @Test // 03.09
    public void diaperUrineAndStool() throws Exception {
        FeedRecordActivity screen = feedRecord();
        recordDiapers(screen);
        List<CareApi.Record> diapers = api.care.records(baby);
        assertEquals(1, diapers.get(0).type);
        assertEquals(3, diapers.get(0).urineColour);
        assertEquals(2, diapers.get(1).type);
        assertEquals(3, diapers.get(1).stoolShape);
        assertEquals(2, diapers.get(1).stoolColour);

        // 03.09 the 大小便 tab, made after the time was picked, saves at that time what is picked: 水样, 黄色
        tab(fragment(screen, PotbelliedFragment.class).getView().findViewById(R.id.rg_potbellied_menu), 2);
        View both = fragment(screen, PotbelliedTraitHushFragment.class).getView();
        ((RadioButton) ((RadioGroup) both.findViewById(R.id.rg_potbellied_trait_hush_menu)).getChildAt(0)).setChecked(true);
        ((RecyclerView) both.findViewById(R.id.rv_potbellied_trait_hush_potbellied_color)).getChildAt(2).performClick();
        assertTrue(both.findViewById(R.id.tv_potbellied_trait_hush_save).isEnabled());
        both.findViewById(R.id.tv_potbellied_trait_hush_save).performClick();
        CareApi.Record mixed = recordsWhen(3).get(2);
        assertEquals(3, mixed.type);
        assertEquals(1, mixed.stoolShape);
        assertEquals(3, mixed.stoolColour);
        // Every tab saves at the same page time, so the combined record's time equals the urine
        // record's.
        assertEquals(diapers.get(0).time, mixed.time);
    }

    @Test // 03.09
    public void aSecondStoolWithAPictureOnTheStillOpenPage() throws Exception {
        FeedRecordActivity screen = feedRecord();
        View page = openEntry(screen, 1, HushFragment.class).getParentFragment().getView();
        pickNow(page.findViewById(R.id.tv_potbellied_time));
        tab(page.findViewById(R.id.rg_potbellied_menu), 1);
        View stool = fragment(screen, PotbelliedTraitFragment.class).getView();
        ((RecyclerView) stool.findViewById(R.id.rv_potbellied_trait_color)).getChildAt(1).performClick();
        addPicture(screen, stool.findViewById(R.id.rv_potbellied_trait_desc));
        stool.findViewById(R.id.tv_potbellied_trait_save).performClick();
        assertEquals(1, recordsWhen(1).get(0).images.size());

        // Save was already clicked once, so tap moves the clock; the second record still carries
        // the picture, one image each.
        tap(stool.findViewById(R.id.tv_potbellied_trait_save));
        assertEquals(1, recordsWhen(2).get(1).images.size());
    }

    /** the action questions, as the home task sheet opens them for the current baby */
    private BabyActionRecordActivity actionQuestions() throws Exception {
        BabyActionRecordActivity screen = build(BabyActionRecordActivity.class, actionIntent());
        RecyclerView answers = screen.findViewById(R.id.rv_milestone_test_answer);
        // Three answer rows mark that the question has loaded.
        idleUntil(() -> answers.getChildCount() == 3);
        return screen;
    }

    /** as BabyActionRecordActivity.open(context) makes it from the home task sheet (task 72) */
    private static Intent actionIntent() {
        // The baby ids come from the static Constants, so the intent follows whatever currentBaby
        // last set.
        return new Intent(RuntimeEnvironment.getApplication(), BabyActionRecordActivity.class)
                .putExtra("stuId", Constants.STUID).putExtra("schoolType", Constants.SCHOOLTYPE);
    }

    private static void answer(BabyActionRecordActivity screen, int row) {
        ((RecyclerView) screen.findViewById(R.id.rv_milestone_test_answer)).getChildAt(row).performClick();
        idle();
    }

    @Test // 03.10
    public void actionQuestionsOfTheBabysAgeAreAnsweredOnce() throws Exception {
        BabyActionRecordActivity screen = actionQuestions();
        assertEquals("能独自坐稳", text(screen.getWindow().getDecorView(), R.id.tv_milestone_test_question_title));
        assertEquals("1/3", text(screen.getWindow().getDecorView(), R.id.tv_milestone_test_progress));
        // Row 1 is picked on the first question and later changed to row 0 after going back.
        answer(screen, 1);
        tap(screen.findViewById(R.id.iv_milestone_test_next));
        answer(screen, 0);
        // back to the first question: its answer is restored, and another one can be chosen
        tap(screen.findViewById(R.id.iv_milestone_test_last));
        answer(screen, 0);
        tap(screen.findViewById(R.id.iv_milestone_test_next));
        tap(screen.findViewById(R.id.iv_milestone_test_next));
        View submit = screen.findViewById(R.id.tv_common_title_right);
        // Submit stays disabled until the last question has an answer.
        assertFalse(submit.isEnabled());
        answer(screen, 2);
        assertTrue(submit.isEnabled());
        submit.performClick();
        idleUntil(screen::isFinishing);
        List<CareApi.Answer> answers = api.care.answers(baby);
        assertEquals(3, answers.size());
        for (CareApi.Answer given : answers) {
            // Row n is stored as answerId n + 1: the changed first answer and the second come out
            // as 1, the row-2 answer as 3.
            assertEquals(given.actionId == 13 ? 3 : 1, given.answerId);
        }

        // one record a day
        screen = actionQuestions();
        for (int question = 0; question < 3; question++) {
            answer(screen, 0);
            tap(screen.findViewById(R.id.iv_milestone_test_next));
        }
        screen.findViewById(R.id.tv_common_title_right).performClick();
        idleUntil(() -> "今天已经记录过宝宝的动作了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, api.care.answers(baby).size());
    }

    @Test // 03.10 (refusal)
    public void anotherFamilysBabyIsRefused() throws Exception {
        AccountApi.Account other = api.accounts.createAccount(LoginSteps.unusedPhone(api), "secret123");
        api.accounts.setRole(other, 2, "邻居家");
        // Another family's baby is made current, so the intent asks for a baby outside this family
        // and the screen shows the refusal toast.
        currentBaby(api.accounts.addBaby(other, "邻家宝", 1, "2024-01-01"));
        build(BabyActionRecordActivity.class, actionIntent());
        idleUntil(() -> "宝宝不存在或不是您家的宝宝".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("宝宝不存在或不是您家的宝宝", ShadowToast.getTextOfLatestToast());
    }

    /** the account tab's page of all categories, once it shows count rows */
    private static RecyclerView statistics(FeedRecordActivity screen, int rows) throws Exception {
        // The account icon opens the statistics list of all categories on the same screen.
        screen.findViewById(R.id.iv_feed_record_account).performClick();
        idle();
        RecyclerView days = screen.findViewById(R.id.rv_baby_task_count_container);
        idleUntil(() -> days.getChildCount() == rows);
        return days;
    }

    @Test // 03.11
    public void statisticsAreComputedFromTheStoredRecords() throws Exception {
        FeedRecordActivity recording = feedRecord();
        recordSleep(recording, false);
        recordsWhen(1);
        // The diaper rows are only tapped once the sleep page has closed.
        idleUntil(() -> recording.findViewById(R.id.fl_feed_record_next_page).getVisibility() != View.VISIBLE);
        recordDiapers(recording);

        FeedRecordActivity screen = feedRecord();
        View diaperRow = menu(screen).getChildAt(1);
        // A new centre screen builds its summary from the stored records: one urine and one stool
        // today.
        assertEquals("今日小便1次，大便1次", text(diaperRow, R.id.tv_adapter_feed_record_menu_item_desc));
        RecyclerView days = statistics(screen, 1);
        View today = days.getChildAt(0);
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MM月dd日")), text(today, R.id.tv_adapter_baby_task_count_month_day));
        assertEquals(String.valueOf(LocalDate.now().getYear()), text(today, R.id.tv_adapter_baby_task_count_year));
        RecyclerView sections = today.findViewById(R.id.rv_adapter_baby_task_count_desc);
        // The day row lists the diaper section before sleep.
        assertEquals("尿布", text(sections.getChildAt(0), R.id.tv_adapter_baby_task_count_desc_title));
        assertEquals("睡眠", text(sections.getChildAt(1), R.id.tv_adapter_baby_task_count_desc_title));
        RecyclerView diaperLines = sections.getChildAt(0).findViewById(R.id.rv_adapter_baby_task_count_desc);
        assertEquals(2, diaperLines.getChildCount());
        // The second diaper line is the stool, showing the form's default shape and the colour
        // that was chosen.
        assertTrue(text(diaperLines.getChildAt(1), R.id.tv_adapter_baby_task_count_desc_content).endsWith("大便 软便 绿色"));

        // 03.11 the chart, from the day's row: its 尿布 tab draws today's stool, and 小便次数 today's urine, on the day axis
        today.findViewById(R.id.iv_adapter_baby_task_count_chart).performClick();
        Intent chart = nextStarted();
        assertEquals(BabyTaskChartCountActivity.class.getName(), className(chart));
        BabyTaskChartCountActivity charts = build(BabyTaskChartCountActivity.class, chart);
        // Tab 1 of the chart screen is 尿布.
        tab(charts.findViewById(R.id.rg_baby_task_chart_count_menu), 1);
        ArrayList<View> titles = new ArrayList<>();
        charts.getWindow().getDecorView().findViewsWithText(titles, "小便次数", View.FIND_VIEWS_WITH_TEXT);
        List<View> diaperCharts = new ArrayList<>();
        // Moves up from the 小便次数 title one parent at a time until that subtree holds a chart, so
        // only the charts on that page are collected.
        for (View page = titles.get(0); diaperCharts.isEmpty(); page = (View) page.getParent()) {
            collect(page, v -> v instanceof CountChartView, diaperCharts);
        }
        // First at least one chart shows today's 1; clicking the title must then bring every chart
        // on the page to 1.
        idleUntil(() -> diaperCharts.stream().anyMatch(v -> today(v) == 1));
        titles.get(0).performClick();
        idleUntil(() -> diaperCharts.stream().allMatch(v -> today(v) == 1));
        // The charts must be laid out with a nonzero size, wider than they are tall.
        assertTrue(diaperCharts.get(0).getHeight() > 0 && diaperCharts.get(0).getWidth() > diaperCharts.get(0).getHeight());
    }

    /** the chart's value of today, the newest day of its axis */
    private static int today(View chart) {
        // valueList is read by reflection; its last entry is the newest day.
        List<BabyTaskChartCountBean.DataBean> days = ReflectionHelpers.getField(chart, "valueList");
        // The last day must be today's ISO date; an empty list or an older last day gives 0.
        boolean today = !days.isEmpty() && LocalDate.now().toString().equals(days.get(days.size() - 1).getTime());
        return today ? days.get(days.size() - 1).getValue() : 0;
    }

    /**
     * Depth-first, each view before its children, adding every view that matches.
     */
    private static void collect(View view, Predicate<View> match, List<View> into) {
        if (match.test(view)) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), match, into);
            }
        }
    }
}
