package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.HomeSteps.advance;
import static com.ralratro.app.growthpie.HomeSteps.awaitDialog;
import static com.ralratro.app.growthpie.HomeSteps.bridge;
import static com.ralratro.app.growthpie.HomeSteps.click;
import static com.ralratro.app.growthpie.HomeSteps.homeTab;
import static com.ralratro.app.growthpie.HomeSteps.lastLoaded;
import static com.ralratro.app.growthpie.HomeSteps.openHome;
import static com.ralratro.app.growthpie.HomeSteps.showing;
import static com.ralratro.app.growthpie.HomeSteps.started;
import static com.ralratro.app.growthpie.HomeSteps.text;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.widget.floatwindow.FloatingMagnetView;
import com.ralratro.app.growthpie.dialog.BridalGiftBagDialog;
import com.ralratro.app.growthpie.dialog.HomeActiveDialog;
import com.ralratro.app.growthpie.dialog.SignInDialog;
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
        api.home.putProp(account, friend, 331, "鲜花", "早上好呀", 0);
        HomeActivity home = openHome(account);
        HomeFragment tab = homeTab(home);

        BridalGiftBagDialog gift = awaitDialog(BridalGiftBagDialog.class);
        assertEquals("100", text(gift, R.id.tv_bridal_gift_power));
        assertEquals("200", text(gift, R.id.tv_bridal_gift_pet_food));
        assertEquals(100, account.energy);
        assertEquals(200, api.home.pet(account).petFood);
        idleUntil(() -> "100".equals(text(home, R.id.tv_home_power)));
        assertEquals("Lv.1", text(home, R.id.tv_home_level));
        assertEquals("0/100", text(home, R.id.tv_home_experience));
        assertEquals("200g", text(home, R.id.tv_home_feed_food));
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
