/*
 * Checks the home-school map screen, the class timetable and the class circle for a logged-in
 * account with a baby set up through SchoolSteps.babyInSchool. Setup moves throttles onto the test
 * clock, starts ApiServer and logs in with a family; screens opens each activity, and closeAll
 * shuts them after every test. Web pages are driven by calling their JavaScript bridge methods
 * through js. Server-side effects are read back through api.school, and the screens are watched by
 * waiting for text to appear in their decor view.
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
import static com.ralratro.app.growthpie.SchoolSteps.js;
import static com.ralratro.app.growthpie.SchoolSteps.tap;
import static com.ralratro.app.growthpie.SchoolSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.activity.BabyAlbumViewActivity;
import com.ralratro.app.growthpie.ui.home.activity.ClassCircleViewActivity;
import com.ralratro.app.growthpie.ui.home.activity.ClassScheduleCardViewActivity;
import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.home.activity.HomeJdssActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 07.01-07.03: the home-school map and its menus, the class timetable, the class circle. */
@RunWith(RobolectricTestRunner.class)
public class SchoolClassTest {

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

    // 07.01
    @Test
    public void homePageOpensTheSchoolMapWhoseMenusFanOutAndLead() throws Exception {
        HomeActivity home = screens.open(HomeActivity.class, intent(HomeActivity.class));
        idle();
        ViewPager tabs = home.findViewById(R.id.vp_home);
        // The home tab's fragment view is taken from the pager adapter to reach the WebView inside
        // it.
        View homeTab = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(0).getView();
        // Drains the intents that home already started, so the next nextStarted returns the one
        // started by the bridge call.
        while (nextStarted() != null) { }
        // Calls the page's jumpJdss bridge method the way the web page would, which is expected to
        // start HomeJdssActivity.
        js(homeTab.findViewById(R.id.wv_home), "jumpJdss");
        idle();
        Intent map = nextStarted();
        assertEquals(HomeJdssActivity.class.getName(), className(map));

        HomeJdssActivity jdss = screens.open(HomeJdssActivity.class, map);
        View page = jdss.findViewById(R.id.wv_home_jdss_container);
        // getLocate passes a spot's size and position and the screen size as JSON; after it, the
        // album menu is expected to be visible.
        js(page, "getLocate", "{\"width\":100,\"height\":60,\"left\":10,\"top\":80,\"screenWidth\":360,\"screenHeight\":640}");
        idle();
        View album = jdss.findViewById(R.id.ll_home_jdss_menu_album);
        assertEquals(View.VISIBLE, album.getVisibility());
        album.performClick();
        assertEquals(BabyAlbumViewActivity.class.getName(), className(nextStarted()));
        tap(jdss.findViewById(R.id.ll_home_jdss_menu_school_timetable));
        assertEquals(ClassScheduleCardViewActivity.class.getName(), className(nextStarted()));
        // jumpVase, a bridge call and not a menu tap, opens the album as well.
        js(page, "jumpVase");
        idle();
        assertEquals(BabyAlbumViewActivity.class.getName(), className(nextStarted()));

        // a baby not in a school: the class menus say so and open nothing
        Constants.SCHOOLTYPE = 3;
        tap(jdss.findViewById(R.id.ll_home_jdss_menu_class_circle));
        idle();
        // With school type 3, tapping the class circle starts nothing and shows only the
        // tip_not_join_campus toast.
        assertNull(nextStarted());
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.tip_not_join_campus)));
    }

    // 07.02
    @Test
    public void timetableReservesAndCancelsASession() throws Exception {
        // Seats left in session 3 are read first, so the count can be checked to drop by one on
        // reserving and come back on cancelling.
        int seats = api.school.seatsLeft(3);
        Activity card = screens.open(ClassScheduleCardViewActivity.class, intent(ClassScheduleCardViewActivity.class));
        idleUntil(() -> find(decor(card), "感统训练") != null);
        // inRow finds the order button inside the row that shows 感统训练, which starts out reading
        // 预约.
        View order = inRow(decor(card), "感统训练", R.id.tv_adapter_class_schedule_card_order);
        assertEquals("预约", ((android.widget.TextView) order).getText().toString());
        order.performClick();
        // Waits first for the server to record the reservation, then for the button text to
        // change, because the row updates after the request returns.
        idleUntil(() -> api.school.reservations(baby).size() == 1);
        idleUntil(() -> "取消预约".contentEquals(((android.widget.TextView) inRow(decor(card), "感统训练", R.id.tv_adapter_class_schedule_card_order)).getText()));
        assertEquals(seats - 1, api.school.seatsLeft(3));
        // Reserving also shows a dialog that names the course; it is dismissed before the
        // cancelling tap.
        android.app.Dialog reserved = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(reserved.isShowing());
        assertTrue(texts(reserved.getWindow().getDecorView()).contains("感统训练"));
        reserved.dismiss();

        // The same button now cancels: the reservation list empties, the seat returns and the text
        // goes back to 预约.
        tap(inRow(decor(card), "感统训练", R.id.tv_adapter_class_schedule_card_order));
        idleUntil(() -> api.school.reservations(baby).isEmpty());
        idleUntil(() -> "预约".contentEquals(((android.widget.TextView) inRow(decor(card), "感统训练", R.id.tv_adapter_class_schedule_card_order)).getText()));
        assertEquals(seats, api.school.seatsLeft(3));
    }

    // 07.03
    @Test
    public void classCircleLikesAndComments() throws Exception {
        Activity circle = screens.open(ClassCircleViewActivity.class, intent(ClassCircleViewActivity.class));
        idleUntil(() -> find(decor(circle), "亲子运动会") != null);
        // The like icon opens a popup with two choices: like, and open the comment box.
        tap(inRow(decor(circle), "亲子运动会", R.id.iv_adapter_class_circle_fabulous));
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.ll_dialog_fabulous_evaluation_fabulous));
        // Waits for the server to record the like, then for the account's name to appear on the
        // screen as a liker.
        idleUntil(() -> api.school.likes(1).contains(account));
        idleUntil(() -> find(decor(circle), account.name) != null);

        tap(inRow(decor(circle), "亲子运动会", R.id.iv_adapter_class_circle_fabulous));
        idle();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's other choice opens the comment input on the circle screen.
        tap(popup.getContentView().findViewById(R.id.ll_dialog_fabulous_evaluation));
        idle();
        ((android.widget.EditText) circle.findViewById(R.id.et_class_circle_comment)).setText("一定准时到");
        tap(circle.findViewById(R.id.tv_class_circle_comment_send));
        idleUntil(() -> api.school.comments(1).size() == 1);
        idleUntil(() -> find(decor(circle), "一定准时到") != null);
        // The first field of a stored comment holds the commenter's name.
        assertEquals(account.name, api.school.comments(1).get(0)[0]);
        assertNotNull(find(decor(circle), "谢谢家长的支持"));
    }
}
