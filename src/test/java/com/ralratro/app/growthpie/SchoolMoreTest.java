/*
 * Covers the remaining campus screens for a logged-in account whose baby is set up in school:
 * album, weekly recipes, the campus helper, reservations, school activities with enrolment and
 * comments, contracts, class archives and the fixed campus pages. Each test opens screens through
 * the shared Screens holder and waits for text to appear in their decor view. It taps rows found
 * by their text, then checks the next started intent through started or the server state through
 * api.school. Setup and teardown match the other school tests: throttles on the test clock, a new
 * ApiServer, login with a family, and closeAll after each test.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.intent;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static com.ralratro.app.growthpie.SchoolSteps.decor;
import static com.ralratro.app.growthpie.SchoolSteps.find;
import static com.ralratro.app.growthpie.SchoolSteps.inRow;
import static com.ralratro.app.growthpie.SchoolSteps.row;
import static com.ralratro.app.growthpie.SchoolSteps.tap;
import static com.ralratro.app.growthpie.SchoolSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.widget.floatwindow.FloatingMagnetView;
import com.ralratro.app.growthpie.bean.MyContractBean;
import com.ralratro.app.growthpie.dialog.BusinessElementsDialog;
import com.ralratro.app.growthpie.service.DCIMDownloadService;
import com.ralratro.app.growthpie.ui.home.activity.BabyAlbumViewActivity;
import com.ralratro.app.growthpie.ui.home.activity.BabyAlbumViewDetailsActivity;
import com.ralratro.app.growthpie.ui.home.activity.BrandIntroActivity;
import com.ralratro.app.growthpie.ui.home.activity.ChildrenGrowthPartsActivity;
import com.ralratro.app.growthpie.ui.home.activity.ClassArchivesActivity;
import com.ralratro.app.growthpie.ui.home.activity.ClassScheduleCardViewActivity;
import com.ralratro.app.growthpie.ui.home.activity.ClassSummaryActivity;
import com.ralratro.app.growthpie.ui.home.activity.DevicePartsActivity;
import com.ralratro.app.growthpie.ui.home.activity.DrawArtClassActivity;
import com.ralratro.app.growthpie.ui.home.activity.EducateMedicalClassActivity;
import com.ralratro.app.growthpie.ui.home.activity.EveryWeekRecipesActivity;
import com.ralratro.app.growthpie.ui.home.activity.FoodArtClassActivity;
import com.ralratro.app.growthpie.ui.home.activity.FrontDeskActivity;
import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.home.activity.LittleHelperActivity;
import com.ralratro.app.growthpie.ui.home.activity.LittleHelperPortraitActivity;
import com.ralratro.app.growthpie.ui.home.activity.OneClickContactActivity;
import com.ralratro.app.growthpie.ui.home.activity.RegistrationFromActivity;
import com.ralratro.app.growthpie.ui.home.activity.TemperamentClassActivity;
import com.ralratro.app.growthpie.ui.home.activity.WebViewActivity;
import com.ralratro.app.growthpie.ui.mine.activity.FloatEditorActivity;
import com.ralratro.app.growthpie.ui.mine.activity.MyContractActivity;
import com.ralratro.app.growthpie.ui.mine.activity.MyContractDetailsActivity;
import com.ralratro.app.growthpie.ui.mine.activity.MyYuYueListActivity;
import com.ralratro.app.growthpie.ui.mine.activity.SchoolActiveActivity;
import com.ralratro.app.growthpie.ui.mine.activity.SchoolActiveCommentActivity;
import com.ralratro.app.growthpie.ui.mine.activity.SchoolActiveDetailsActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;
import com.ralratro.app.server.SchoolApi;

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

import java.time.LocalDate;
import java.time.YearMonth;

/**
 * Jobs 07.04-07.06 and 07.08-07.12: album, recipes, campus helper, reservations, school activities, contracts,
 * class archives and the static campus screens; the rules of enrolling and commenting.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolMoreTest {

    private ApiServer api;
    private AccountApi.Account account;
    private AccountApi.Baby baby;
    /**
     * Holds the activities each test opens, so that close can shut them all.
     */
    private final SchoolSteps.Screens screens = new SchoolSteps.Screens();

    @Before
    public void babyInSchool() throws Exception {
        SchoolSteps.throttlesOnTestClock();
        api = ApiServer.start();
        account = LoginSteps.logInWithFamily(api);
        baby = SchoolSteps.babyInSchool(api, account);
    }

    @After
    public void close() {
        screens.closeAll();
    }

    /**
     * Formats a string resource with the app's own resources, so the expected texts match what the
     * app shows.
     */
    private static String text(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** the next started activity, which must be of this type */
    private static Intent started(Class<? extends Activity> type) {
        Intent next = nextStarted();
        assertNotNull("nothing started, expected " + type.getSimpleName(), next);
        assertEquals(type.getName(), className(next));
        return next;
    }

    // 07.04
    @Test
    public void albumMonthsOpenPhotosThatEnlargeAndSaveToTheGallery() throws Exception {
        // The storage permission is granted and the started-service list emptied, so the download
        // tap below reaches the service and getNextStartedService returns that start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        Activity album = screens.open(BabyAlbumViewActivity.class, intent(BabyAlbumViewActivity.class));
        YearMonth now = YearMonth.now();
        // The month label is the year, then 年, then the month with no leading zero, then 月,
        // matching the album's text.
        String month = now.getYear() + "年" + now.getMonthValue() + "月";
        idleUntil(() -> find(decor(album), month) != null);
        // 3张 is the photo count shown for the month.
        assertNotNull(find(decor(album), "3张"));
        tap(row(decor(album), month));
        Intent photos = started(BabyAlbumViewDetailsActivity.class);
        Activity details = screens.open(BabyAlbumViewDetailsActivity.class, photos);
        // Photos are grouped by day, and the first day of the month is expected to hold two of
        // them.
        String first = now.atDay(1).toString();
        idleUntil(() -> find(decor(details), first) != null);
        RecyclerView day = (RecyclerView) inRow(decor(details), first, R.id.rv_album_details);
        assertEquals(2, day.getAdapter().getItemCount());
        // Tapping the second photo of the day opens the enlarged pager at index 1.
        tap(day.getChildAt(1));
        idle();
        Dialog big = ShadowDialog.getLatestDialog();
        ViewPager pager = big.findViewById(R.id.vp_dialog_baby_album_img);
        assertEquals(1, pager.getCurrentItem());

        // ViewPager children are not kept in page order, so the shown page is the child whose left
        // edge equals the pager's scroll offset; it falls back to child 0.
        View page = pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        // saving starts the gallery download of the shown photo (the service itself: ServicesTest, 14.05)
        tap(page.findViewById(R.id.iv_adapter_baby_album_img_download));
        Intent save = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DCIMDownloadService.class.getName(), save.getComponent().getClassName());
        // The url extra ends with album2.png, the photo shown at index 1.
        assertTrue(save.getStringExtra("url").endsWith("/album2.png"));
    }

    // 07.05
    @Test
    public void weeklyRecipesShowTheDaysMealsAndTheirNutrients() throws Exception {
        // getDayOfWeek runs from 1 for Monday to 7 for Sunday; % 7 turns Sunday into 0, so the
        // value indexes days, which starts at 周日.
        int today = LocalDate.now().getDayOfWeek().getValue() % 7;
        String[] days = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Activity recipes = screens.open(EveryWeekRecipesActivity.class, intent(EveryWeekRecipesActivity.class));
        // The test expects the menus to alternate by day parity: 小米粥 on even days, 鸡蛋羹 on odd
        // days.
        String todays = today % 2 == 0 ? "小米粥" : "鸡蛋羹";
        idleUntil(() -> find(decor(recipes), todays) != null);
        // another day of the strip, with the other menu
        int other = 1 - today % 2;
        // other is the strip day with the opposite parity: on a Wednesday, today is 3, 3 % 2 is 1,
        // so other is 0 and the tap goes to 周日.
        tap(row(decor(recipes), days[other]));
        String breakfast = other == 0 ? "小米粥" : "鸡蛋羹";
        idleUntil(() -> find(decor(recipes), breakfast) != null);
        // Today's dish is gone, so the menu was replaced and not added to.
        assertNull(find(decor(recipes), todays));
        String shown = texts(decor(recipes));
        // The joined texts must hold the breakfast heading and the ingredient with its weight for
        // the chosen day.
        assertTrue(shown, shown.contains("早餐|") && shown.contains(other == 0 ? "小米|30g" : "鸡蛋|50g"));

        tap(row(decor(recipes), breakfast));
        idle();
        Dialog elements = ShadowDialog.getLatestDialog();
        assertTrue(elements instanceof BusinessElementsDialog && elements.isShowing());
        String energy = other == 0 ? "能量：120千卡" : "能量：90千卡";
        // The nutrients fill in after the dialog shows, so the test waits for the energy line.
        idleUntil(() -> find(elements.getWindow().getDecorView(), energy) != null);
        String nutrients = texts(elements.getWindow().getDecorView());
        assertTrue(nutrients, nutrients.contains(breakfast) && nutrients.contains(energy));
    }

    // 07.06
    @Test
    public void campusHelperOpensTheAreaPagesWithTokenAndBaby() throws Exception {
        HomeActivity home = screens.open(HomeActivity.class, intent(HomeActivity.class));
        idle();
        // Drains the intents home started, so the first started call below sees the helper's
        // intent.
        while (nextStarted() != null) { }
        ViewGroup content = home.findViewById(android.R.id.content);
        // Finds the floating helper among the content view's children; if there are several, the
        // last one is taken.
        FloatingMagnetView helper = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatingMagnetView) {
                helper = (FloatingMagnetView) content.getChildAt(i);
            }
        }
        // A down and an up at the same point, 10 ms apart, make a tap rather than a drag, and the
        // tap opens the landscape helper.
        helper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        helper.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        Activity landscape = screens.open(LittleHelperActivity.class, started(LittleHelperActivity.class));
        String token = SpUtils.getInstance().get("access_token", "");
        assertEquals(account, api.accounts.accountOfToken(token));
        // The query the area pages are expected to append: summaryId 0, the baby's id, schoolType
        // 1 and the token kept in SpUtils.
        String query = "?summaryId=0&studentId=" + baby.id + "&schoolType=1&token=" + token;

        tap(landscape.findViewById(R.id.iv_little_helper_brand_intro));
        Intent page = started(WebViewActivity.class);
        assertEquals(LittleHelperActivity.BRAND_INTRODUCTION + query, page.getStringExtra("url"));
        assertTrue(page.getBooleanExtra("isTransparent", false));

        // The title's right icon switches to portrait: the landscape screen finishes and the
        // portrait one starts.
        tap(landscape.findViewById(R.id.iv_common_title_right));
        assertTrue(landscape.isFinishing());
        Activity portrait = screens.open(LittleHelperPortraitActivity.class, started(LittleHelperPortraitActivity.class));
        tap(portrait.findViewById(R.id.iv_little_helper_food_art_class));
        page = started(WebViewActivity.class);
        assertEquals(LittleHelperPortraitActivity.FOODS_SCHOOL + query, page.getStringExtra("url"));
        WebViewActivity web = screens.open(WebViewActivity.class, page);
        // The WebView is the first child of wv_container; the loaded URL may carry more after the
        // query, so only its start is compared.
        String loaded = shadowOf((android.webkit.WebView) ((ViewGroup) web.findViewById(R.id.wv_container)).getChildAt(0)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(LittleHelperPortraitActivity.FOODS_SCHOOL + query));
    }

    // 07.08
    @Test
    public void myReservationsListTheBabysClasses() throws Exception {
        // Reserves sessions 1 and 3; the date of the later reservation appears in the expected
        // class time.
        api.school.reserveFor(baby, 1);
        SchoolApi.Reservation last = api.school.reserveFor(baby, 3);
        Activity list = screens.open(MyYuYueListActivity.class, intent(MyYuYueListActivity.class));
        idleUntil(() -> find(decor(list), "预约课程：感统训练") != null);
        String first = texts(row(decor(list), "预约课程：感统训练"));
        // The 感统训练 row is read as a whole, and its time is session 3's date followed by
        // 15:00-15:40.
        assertTrue(first, first.contains("姓名：小满") && first.contains("剩余课时：46") && first.contains("累计完成2课时")
                && first.contains("上课时间：" + last.date + " 15:00-15:40"));
        assertNotNull(find(decor(list), "预约课程：绘本阅读"));
    }

    /** School activities on their first tab, the activity's row loaded */
    private Activity activities() throws Exception {
        Activity list = screens.open(SchoolActiveActivity.class, intent(SchoolActiveActivity.class));
        idleUntil(() -> find(decor(list), "亲子运动会") != null);
        return list;
    }

    // 07.09
    @Test
    public void schoolActivityIsEnrolledAndCommented() throws Exception {
        Activity list = activities();
        tap(inRow(decor(list), "亲子运动会", R.id.tv_adapter_school_active_enroll));
        idleUntil(() -> ShadowToast.showedToast("报名成功"));
        // The server's enrolment list for activity 1 now holds the account.
        assertTrue(api.school.enrolments(1).contains(account));

        tap(row(decor(list), "亲子运动会"));
        Activity details = screens.open(SchoolActiveDetailsActivity.class, started(SchoolActiveDetailsActivity.class));
        assertNotNull(find(decor(details), "家长和宝宝一起参加接力跑"));
        TextView count = details.findViewById(R.id.tv_comment_message);
        // The comment count on the details screen starts at 0 and is expected to read 1 once the
        // comment is submitted.
        assertEquals("0", count.getText().toString());
        tap(count);
        Activity comments = screens.open(SchoolActiveCommentActivity.class, started(SchoolActiveCommentActivity.class));
        idle();
        tap(comments.findViewById(R.id.tv_school_active_input));
        Activity editor = screens.open(FloatEditorActivity.class, started(FloatEditorActivity.class));
        ((EditText) editor.findViewById(R.id.et_float_editor)).setText("宝宝玩得很开心");
        tap(editor.findViewById(R.id.tv_float_editor_submit));
        idleUntil(() -> find(decor(comments), "宝宝玩得很开心") != null);
        // The second field of a stored review holds its text.
        assertEquals("宝宝玩得很开心", api.school.reviews(1).get(0)[1]);
        assertNotNull(find(decor(comments), account.name));
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void anActivityIsEnrolledOnceAndNotWhenOver() throws Exception {
        Activity list = activities();
        tap(inRow(decor(list), "亲子运动会", R.id.tv_adapter_school_active_enroll));
        idleUntil(() -> ShadowToast.showedToast("报名成功"));
        tap(inRow(decor(list), "亲子运动会", R.id.tv_adapter_school_active_enroll));
        idleUntil(() -> ShadowToast.showedToast("您已报名该活动"));
        assertTrue(ShadowToast.showedToast("您已报名该活动"));
        // Two taps leave the account enrolled exactly once.
        assertEquals(1, java.util.Collections.frequency(api.school.enrolments(1), account));

        ((ViewPager) list.findViewById(R.id.vp_recommend_history_container)).setCurrentItem(1);
        // Page 1 of the pager lists past activities, where 春季植树节 is over.
        idleUntil(() -> find(decor(list), "春季植树节") != null);
        TextView over = (TextView) inRow(decor(list), "春季植树节", R.id.tv_adapter_school_active_enroll);
        assertEquals(text(R.string.active_finish), over.getText().toString());
        // The finished activity's button is disabled, and tapping it anyway enrols no one in
        // activity 2.
        assertFalse(over.isEnabled());
        tap(over);
        idle();
        assertTrue(api.school.enrolments(2).isEmpty());
    }

    @Test
    public void aCommentTypedBeforeTheEditorIsRecreatedIsSent() throws Exception {
        // The activity id is passed directly, skipping the list and details screens.
        Intent intent = intent(SchoolActiveCommentActivity.class).putExtra("activityId", 1);
        Activity comments = screens.open(SchoolActiveCommentActivity.class, intent);
        idle();
        tap(comments.findViewById(R.id.tv_school_active_input));
        // A controller is kept so the test can recreate the editor and then tear it down itself.
        ActivityController<FloatEditorActivity> editor =
                Robolectric.buildActivity(FloatEditorActivity.class, started(FloatEditorActivity.class)).setup();
        ((EditText) editor.get().findViewById(R.id.et_float_editor)).setText("宝宝很喜欢");
        editor.recreate(); // a rotation
        tap(editor.get().findViewById(R.id.tv_float_editor_submit));
        editor.pause().stop().destroy();
        // The text typed before the recreation must be what reaches the server.
        idleUntil(() -> !api.school.reviews(1).isEmpty());
        assertEquals("宝宝很喜欢", api.school.reviews(1).get(0)[1]);
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        // The review count is taken first, to show that nothing gets added.
        int reviews = api.school.reviews(1).size();
        Intent intent = intent(SchoolActiveCommentActivity.class).putExtra("activityId", 1);
        Activity comments = screens.open(SchoolActiveCommentActivity.class, intent);
        idle();
        // Sending from the comment screen with nothing typed shows the please_enter_comments
        // toast.
        tap(comments.findViewById(R.id.tv_comment_send));
        idle();
        assertTrue(ShadowToast.showedToast(text(R.string.please_enter_comments)));
        tap(comments.findViewById(R.id.tv_school_active_input));
        Activity editor = screens.open(FloatEditorActivity.class, started(FloatEditorActivity.class));
        // Cleared so the second check sees a toast from the editor, not the earlier one.
        ShadowToast.reset();
        tap(editor.findViewById(R.id.tv_float_editor_submit));
        idle();
        assertTrue(ShadowToast.showedToast(text(R.string.please_enter_comments)));
        assertEquals(reviews, api.school.reviews(1).size());
    }

    // 07.10
    @Test
    public void myContractsOpenTheirContractPicture() throws Exception {
        // The second contract's row is expected to show 小满 and ￥1200.
        SchoolApi.Contract contract = api.school.contracts(account).get(1);
        Activity list = screens.open(MyContractActivity.class, intent(MyContractActivity.class));
        idleUntil(() -> find(decor(list), contract.number) != null);
        String shown = texts(row(decor(list), contract.number));
        assertTrue(shown, shown.contains("小满") && shown.contains("￥1200"));
        tap(row(decor(list), contract.number));
        Intent detail = started(MyContractDetailsActivity.class);
        // The detail intent carries both the contract id and the row's parcelable item.
        assertEquals(contract.id, detail.getIntExtra("contractId", 0));
        MyContractBean.DataBean item = detail.getParcelableExtra("item");
        // The image URL starts with the api.url system property, so the picture comes from the
        // test server.
        assertTrue(item.getImageUrl(), item.getImageUrl().startsWith(System.getProperty("api.url")));
        Activity details = screens.open(MyContractDetailsActivity.class, detail);
        idleUntil(() -> texts(decor(details)).contains("小满"));
        assertTrue(texts(decor(details)).contains(contract.start.toString()));
        // No 合同图片未上传 toast means the detail screen found the picture URL.
        assertFalse(ShadowToast.showedToast("合同图片未上传"));
    }

    // 07.11
    @Test
    public void classArchivesShowEachCourseCategory() throws Exception {
        Activity archives = screens.open(ClassArchivesActivity.class, intent(ClassArchivesActivity.class));
        // The first category opens first, and its comment and items are checked before switching.
        idleUntil(() -> find(decor(archives), "宝宝能大胆在集体面前讲故事。") != null);
        String shown = texts(decor(archives));
        assertTrue(shown, shown.contains("词汇量") && shown.contains("讲故事") && shown.contains("看图说话"));
        // Tapping the 艺术创作 category replaces the shown comment and items with that category's.
        tap(find(decor(archives), "艺术创作"));
        idleUntil(() -> find(decor(archives), "宝宝喜欢用鲜艳的颜色画画。") != null);
        assertNotNull(find(decor(archives), "色彩感知"));
        // The title's right icon leads to ClassSummaryActivity.
        tap(archives.findViewById(R.id.iv_common_title_right));
        screens.open(ClassSummaryActivity.class, started(ClassSummaryActivity.class));
    }

    // 07.12
    @Test
    public void staticCampusScreensLeadToTheTimetable() throws Exception {
        Activity desk = screens.open(FrontDeskActivity.class, intent(FrontDeskActivity.class));
        RecyclerView tiles = desk.findViewById(R.id.rv_front_desk_container);
        // The first three front-desk tiles, by adapter position, are expected to lead to these
        // screens in this order.
        Class<?>[] leads = {RegistrationFromActivity.class, ClassScheduleCardViewActivity.class, OneClickContactActivity.class};
        for (int i = 0; i < leads.length; i++) {
            // findViewHolderForAdapterPosition returns null for a tile that is not laid out, so
            // all three tiles must fit on the test screen.
            tap(tiles.findViewHolderForAdapterPosition(i).itemView);
            started((Class<? extends Activity>) leads[i]);
        }
        Activity device = screens.open(DevicePartsActivity.class, intent(DevicePartsActivity.class));
        tap(device.findViewById(R.id.tv_device_parts_class_reserve));
        started(ClassScheduleCardViewActivity.class);
        // These four class screens share the confirm button id, and each one leads to the
        // timetable.
        for (Class<? extends Activity> type : java.util.Arrays.asList(DrawArtClassActivity.class, EducateMedicalClassActivity.class,
                FoodArtClassActivity.class, TemperamentClassActivity.class)) {
            Activity screen = screens.open(type, intent(type));
            tap(screen.findViewById(R.id.tv_educate_medical_class_confirm));
            started(ClassScheduleCardViewActivity.class);
        }
        Activity parts = screens.open(ChildrenGrowthPartsActivity.class, intent(ChildrenGrowthPartsActivity.class));
        // These two pages are only checked for their title text.
        assertNotNull(find(decor(parts), text(R.string.children_growth_parts)));
        Activity brand = screens.open(BrandIntroActivity.class, intent(BrandIntroActivity.class));
        assertNotNull(find(decor(brand), text(R.string.title_brand_intro)));
    }
}
