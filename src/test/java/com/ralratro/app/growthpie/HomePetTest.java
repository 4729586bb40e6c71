package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.HomeSteps.advance;
import static com.ralratro.app.growthpie.HomeSteps.awaitDialog;
import static com.ralratro.app.growthpie.HomeSteps.bridge;
import static com.ralratro.app.growthpie.HomeSteps.click;
import static com.ralratro.app.growthpie.HomeSteps.clock;
import static com.ralratro.app.growthpie.HomeSteps.homeTab;
import static com.ralratro.app.growthpie.HomeSteps.lastLoaded;
import static com.ralratro.app.growthpie.HomeSteps.openHome;
import static com.ralratro.app.growthpie.HomeSteps.showing;
import static com.ralratro.app.growthpie.HomeSteps.started;
import static com.ralratro.app.growthpie.HomeSteps.text;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.common.http.download.DownloadHelper;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.growthpie.dialog.HomeEditBabyDialog;
import com.ralratro.app.growthpie.dialog.PropDialog;
import com.ralratro.app.growthpie.dialog.TipSingleButtonNoTitleDialog;
import com.ralratro.app.growthpie.event.ModifyBabyEvent;
import com.ralratro.app.growthpie.keys.Constants;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.widget.floatwindow.FloatingMagnetView;
import com.ralratro.app.growthpie.dialog.BridalGiftBagDialog;
import com.ralratro.app.growthpie.dialog.HomeActiveDialog;
import com.ralratro.app.growthpie.dialog.SignInDialog;
import com.ralratro.app.growthpie.ui.home.activity.ArchivesPageActivity;
import com.ralratro.app.growthpie.ui.home.activity.BabyRecordActivity;
import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.home.activity.LittleHelperActivity;
import com.ralratro.app.growthpie.ui.home.activity.WebViewActivity;
import com.ralratro.app.growthpie.ui.home.fragment.HomeFragment;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** Jobs 02.01-02.05, 02.09, 02.11, 02.12: the home screen's tabs and its pet page. */
@RunWith(RobolectricTestRunner.class)
public class HomePetTest {

    private ApiServer api;
    private AccountApi.Account account;

    @Before
    public void logIn() throws Exception {
        api = ApiServer.start();
        HomeSteps.useTestClock();
        account = LoginSteps.logInWithFamily(api);
    }

    @After
    public void close() {
        HomeSteps.closeAll();
    }

    /** closes the new-user gift and the day's sign-in pop-up that a new account meets first */
    private static void closeStartPopUps() throws Exception {
        click(awaitDialog(BridalGiftBagDialog.class).findViewById(R.id.iv_bridal_gift_close));
        click(awaitDialog(SignInDialog.class).findViewById(R.id.iv_dialog_sign_in_close));
    }

    @Test
    public void tabsCentreButtonAndHelper() throws Exception {
        // 02.01
        HomeActivity home = openHome(account);
        ViewPager tabs = home.findViewById(R.id.vp_home);
        int[] buttons = {R.id.ll_home_rank, R.id.ll_emporium, R.id.ll_mine, R.id.ll_home};
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < buttons.length; i++) {
            click(home.findViewById(buttons[i]));
            assertEquals(pages[i], tabs.getCurrentItem());
        }
        click(home.findViewById(R.id.iv_home_baby_record));
        assertNotNull(started(BabyRecordActivity.class));

        FloatingMagnetView helper = findHelper(home.findViewById(android.R.id.content));
        long now = SystemClock.uptimeMillis();
        helper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        helper.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertNotNull(started(LittleHelperActivity.class));
    }

    private static FloatingMagnetView findHelper(View view) {
        if (view instanceof FloatingMagnetView) {
            return (FloatingMagnetView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FloatingMagnetView found = findHelper(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void petPageWithGiftPropsBarrageAndActivity() throws Exception {
        // 02.03
        AccountApi.Account friend = api.accounts.createAccount(LoginSteps.unusedPhone(api), "secret123");
        assertEquals(100, account.energy); // the new-user gift is the account's from its first login on
        HomeActivity home = openHome(account);
        HomeFragment tab = homeTab(home);
        api.home.putProp(account, friend, 331, "鲜花", "早上好呀", 0);

        BridalGiftBagDialog gift = awaitDialog(BridalGiftBagDialog.class);
        assertEquals("100", text(gift, R.id.tv_bridal_gift_power));
        assertEquals("200", text(gift, R.id.tv_bridal_gift_pet_food));
        assertEquals(100, account.energy);
        assertEquals(200, api.home.pet(account).petFood);
        assertEquals("Lv.1", text(home, R.id.tv_home_level));
        assertEquals("0/100", text(home, R.id.tv_home_experience));
        assertEquals("200g", text(home, R.id.tv_home_feed_food));
        idleUntil(() -> "100".equals(text(home, R.id.tv_home_power)));
        // the props on the pet are asked for at each resume (the friend's came after the page loaded)
        HomeSteps.pauseAndResume(home);
        idleUntil(() -> lastLoaded(tab).startsWith("javascript:doProp("));
        assertTrue(lastLoaded(tab).contains("\"goodId\":331"));
        assertEquals(List.of(friend.name + "：早上好呀"), barrage(tab));

        // the sign-in pop-up follows the gift, the activity pop-up follows that; its picture opens the page
        closeStartPopUps();
        HomeActiveDialog activity = awaitDialog(HomeActiveDialog.class);
        click(activity.findViewById(R.id.iv_dialog_bridal_gift_bag_bg));
        assertEquals("http://app-h5.example/activity/spring.html",
                started(WebViewActivity.class).getStringExtra("url"));

        // the page's bridge adds energy the pet collected
        bridge(tab, "getEnergy", 5);
        assertEquals("105", text(home, R.id.tv_home_power));

        // the gift comes once: a second visit shows neither it nor the day's sign-in pop-up again
        HomeActivity again = openHome(account);
        awaitDialog(HomeActiveDialog.class);
        assertNull(showing(BridalGiftBagDialog.class));
        assertNull(showing(SignInDialog.class));
        assertEquals(100, account.energy);
        assertEquals("200g", text(again, R.id.tv_home_feed_food));
    }

    @Test
    public void strengthAfterTenMinutesOnline() throws Exception {
        // 02.02
        // the phone's clock moves on 10 s at a time: the countdown's interval is subscribed on an io thread
        openHome(account);
        idleUntil(() -> {
            advance(10);
            return "累计在线10分钟,获得3点体力!".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(3, account.strength);
        assertEquals(1, taskState(2));

        // the countdown starts again; the server grants strength once per 10 minutes of its own clock
        idleUntil(() -> {
            advance(10);
            return "在线时间不足10分钟，暂不能领取体力".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(3, account.strength);
    }

    /** isDo of a task of the server's list for the account (0 open, 1 done, 2 claimed) */
    private int taskState(int taskId) {
        return api.home.taskState(account, taskId);
    }

    @Test
    public void collectFoodAndFeedThePet() throws Exception {
        // 02.04
        HomeActivity home = openHome(account);
        HomeFragment tab = homeTab(home);
        closeStartPopUps();
        View collect = home.findViewById(R.id.ll_home_food_receive);
        assertEquals("可领取", text(home, R.id.tv_home_food_receive));
        click(collect);
        idleUntil(() -> "300g".equals(text(home, R.id.tv_home_feed_food)));
        assertEquals(300, api.home.pet(account).petFood);
        assertEquals("04:00:00", text(home, R.id.tv_home_food_receive));
        assertFalse(collect.isEnabled());

        // the 4-hour countdown ends on the phone (its interval is subscribed on an io thread, so the clock
        // is moved on until it has run out); the server's food ripens on its own clock
        idleUntil(() -> {
            clock.advanceTimeBy(4, TimeUnit.HOURS);
            return "可领取".equals(text(home, R.id.tv_home_food_receive));
        });
        click(collect);
        // (the hours also end the online-strength countdown, whose toast may come later)
        idleUntil(() -> ShadowToast.showedToast("粮食还没成熟，请稍后再来"));
        assertEquals(300, api.home.pet(account).petFood);
        api.home.ripenFood(account);
        click(collect);
        idleUntil(() -> "400g".equals(text(home, R.id.tv_home_feed_food)));

        // feeding eats 50 g and gives 10 experience; at 100 the pet reaches level 2 and the level-up shows
        click(home.findViewById(R.id.fl_home_feed_food));
        idleUntil(() -> "350g".equals(text(home, R.id.tv_home_feed_food)));
        assertEquals("javascript:eatSomething(10)", lastLoaded(tab));
        assertEquals("10/100", text(home, R.id.tv_home_experience));
        account.experience = 90;
        click(home.findViewById(R.id.fl_home_feed_food));
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow levelUp = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(levelUp.isShowing());
        assertEquals("2", ((TextView) levelUp.getContentView().findViewById(R.id.tv_dialog_level_up_level)).getText());
        assertEquals("Lv.2", text(home, R.id.tv_home_level));
        assertEquals(0.5, api.home.pet(account).cash, 0.001);

        // too little food is refused
        api.home.pet(account).petFood = 20;
        click(home.findViewById(R.id.fl_home_feed_food));
        idleUntil(() -> "粮食不足，请先领取粮食".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, account.experience);
    }

    @Test
    public void switchTheCurrentBaby() throws Exception {
        // 02.05
        api.accounts.addBaby(account, "大宝", 2, "2019-05-01");
        AccountApi.Baby second = api.accounts.addBaby(account, "二宝", 1, "2021-06-01");
        HomeActivity home = openHome(account);
        closeStartPopUps();
        click(home.findViewById(R.id.fl_home_personal_info));
        HomeEditBabyDialog dialog = awaitDialog(HomeEditBabyDialog.class);
        RecyclerView list = dialog.findViewById(R.id.rv_dialog_home_edit_baby_list);
        idleUntil(() -> list.getChildCount() == 2);
        click(list.getChildAt(1));
        assertEquals(second.id, Constants.STUID);
        assertEquals(second.id, (int) SpUtils.getInstance().get("selectedStuId", -1));
        assertEquals(1, (int) SpUtils.getInstance().get("selectedChildIndex", -1));
        // the archives tab shows the baby switched to (02.05)
        click(home.findViewById(R.id.ll_home_rank));
        click(home.findViewById(R.id.iv_archives_manager_two));
        ArchivesPageActivity archives = HomeSteps.track(Robolectric.buildActivity(ArchivesPageActivity.class,
                started(ArchivesPageActivity.class)).setup());
        assertEquals("二宝", ((TextView) archives.findViewById(R.id.tv_archives_page_name)).getText().toString());

        // a baby added elsewhere: the list is read again from api/baby/babyList
        api.accounts.addBaby(account, "三宝", 1, "2023-07-01");
        EventBus.getDefault().post(new ModifyBabyEvent(3));
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void buyPropsWithEnergy() throws Exception {
        // 02.09
        HomeActivity home = openHome(account);
        HomeFragment tab = homeTab(home);
        closeStartPopUps();
        click(home.findViewById(R.id.iv_home_prop));
        PropDialog props = awaitDialog(PropDialog.class);
        RecyclerView list = props.findViewById(R.id.rv_dialog_prop);
        idleUntil(() -> list.getChildCount() == 2);
        click(list.getChildAt(0).findViewById(R.id.iv_adapter_prop_exchange));
        idleUntil(() -> account.energy == 80);
        idleUntil(() -> "300g".equals(text(home, R.id.tv_home_feed_food)));
        assertEquals("80", text(home, R.id.tv_home_power));
        assertEquals(300, api.home.pet(account).petFood);

        // an ornament: the pet page puts it on
        RadioGroup columns = props.findViewById(R.id.rg_dialog_prop_menu);
        columns.getChildAt(1).performClick();
        idle();
        click(list.getChildAt(0).findViewById(R.id.iv_adapter_prop_exchange));
        idleUntil(() -> account.energy == 0);
        idleUntil(() -> "javascript:renderAnimal([311])".equals(lastLoaded(tab)));
        assertEquals(Set.of(311), api.home.pet(account).ornaments);

        // too little energy on the screen: refused before asking the server
        click(list.getChildAt(1).findViewById(R.id.iv_adapter_prop_exchange));
        assertEquals("粮食不足", ShadowToast.getTextOfLatestToast());
        assertEquals(Set.of(311), api.home.pet(account).ornaments);

        // energy earned elsewhere: the header shows it on coming back, and the prop check follows the header (02.09)
        account.energy = 120;
        HomeSteps.pauseAndResume(home);
        idleUntil(() -> "120".equals(text(home, R.id.tv_home_power)));
        click(list.getChildAt(1).findViewById(R.id.iv_adapter_prop_exchange));
        idleUntil(() -> api.home.pet(account).ornaments.contains(312));
    }

    @Test
    public void propSheetFromTheNotificationAndTheServersEnergyCheck() throws Exception {
        // 02.09 opened by the intent "isShowBag"; the energy was spent elsewhere since the page loaded
        HomeActivity home = openHome(account);
        closeStartPopUps();
        account.energy = 10;
        Intent bag = new Intent(home, HomeActivity.class).putExtra("isShowBag", true);
        HomeSteps.newIntent(home, bag);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        PropDialog props = awaitDialog(PropDialog.class);
        RecyclerView list = props.findViewById(R.id.rv_dialog_prop);
        idleUntil(() -> list.getChildCount() == 2);
        click(list.getChildAt(1).findViewById(R.id.iv_adapter_prop_exchange));
        idleUntil(() -> "能量不足，无法兑换".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, account.energy);
        assertEquals(200, api.home.pet(account).petFood);
    }

    @Test
    public void scanResults() throws Exception {
        // 02.11
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = openHome(account);
        closeStartPopUps();
        scan(home, 1, "https://example.com/page.html");
        assertEquals("https://example.com/page.html", started(WebViewActivity.class).getStringExtra("url"));
        scan(home, 1, "{\"type\":\"1\",\"url\":\"http://app-h5.example/act.html\"}");
        assertEquals("http://app-h5.example/act.html", started(WebViewActivity.class).getStringExtra("url"));
        scan(home, 1, "{\"type\":\"100\",\"url\":\"\",\"index\":\"1\"}");
        assertEquals(2, ((ViewPager) home.findViewById(R.id.vp_home)).getCurrentItem());
        click(home.findViewById(R.id.ll_home));
        scan(home, 2, "");
        assertEquals("无法识别该二维码", ShadowToast.getTextOfLatestToast());
    }

    /** the scan button, and the scanner's answer as CaptureActivity gives it */
    private static void scan(HomeActivity home, int type, String result) {
        click(home.findViewById(R.id.ll_home_scan));
        Intent capture = started(CaptureActivity.class);
        Intent data = new Intent().putExtra(CodeUtils.RESULT_TYPE, type).putExtra(CodeUtils.RESULT_STRING, result);
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, data);
        idle();
    }

    @Test
    public void forcedUpdateDownloadsAndInstalls() throws Exception {
        // 02.12
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // as on a phone, the public Download folder lies in the external storage that FileProvider shares
        ShadowEnvironment.setExternalStorageDirectory(new File(DownloadHelper.DOWNLOADPATH).getParentFile().toPath());
        byte[] apk = "PK\u0003\u0004 growthpie 1.1".getBytes(StandardCharsets.UTF_8);
        api.home.publishRelease("1.1", true, apk);
        try {
            HomeActivity home = openHome(account);
            TipSingleButtonNoTitleDialog update = awaitDialog(TipSingleButtonNoTitleDialog.class);
            assertEquals("发现新版本1.1，是否更新？", text(update, R.id.tv_dialog_tip_single_button_no_title_content));
            click(update.findViewById(R.id.tv_dialog_tip_single_button_no_title_confirm));
            idleUntil(() -> LoginSteps.peekStarted() != null);
            Intent install = started(Intent.class);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            File file = new File(DownloadHelper.DOWNLOADPATH, "growthpie-1.1.apk");
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        } finally {
            api.home.withdrawRelease();
        }

        // the same version as the app's: no update dialog
        api.home.publishRelease("1.0", true, apk);
        try {
            openHome(account);
            assertNull(showing(TipSingleButtonNoTitleDialog.class));
        } finally {
            api.home.withdrawRelease();
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> barrage(HomeFragment tab) throws Exception {
        View view = tab.getView().findViewById(R.id.danmaku_view);
        Field field = view.getClass().getDeclaredField("danmakus");
        field.setAccessible(true);
        List<String> lines = new java.util.ArrayList<>();
        for (Object danmaku : (List<Object>) field.get(view)) {
            lines.add(String.valueOf(danmaku.getClass().getField("text").get(danmaku)));
        }
        return lines;
    }
}
