/*
 * Exercises WebViewActivity under Robolectric: each test starts a fresh ApiServer and logs in a
 * family, then opens pages through the activity's static openers or a hand-built intent. It
 * reaches the page's side through the shadow WebView's captured WebViewClient and WebChromeClient
 * and through the "Android" JavaScript object, and reads the screens the activity launches from
 * LoginSteps' queue of started intents. Every screen opened goes into one list, so teardown can
 * destroy it and reset the static Constants fields the tests change.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static com.ralratro.app.growthpie.LoginSteps.peekStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.activity.ClassScheduleCardViewActivity;
import com.ralratro.app.growthpie.ui.home.activity.MedicalVisitsActivity;
import com.ralratro.app.growthpie.ui.home.activity.MileEvaluationActivity;
import com.ralratro.app.growthpie.ui.home.activity.MilestoneActivity;
import com.ralratro.app.growthpie.ui.home.activity.MyBabyActivity;
import com.ralratro.app.growthpie.ui.home.activity.WebViewActivity;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Job 14.01: the in-app web container, its token, history, share, file input and JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    private ApiServer api;
    /**
     * The family account logged in before each test; babies added to it belong to the current
     * user.
     */
    private AccountApi.Account account;
    /**
     * Used to build intents directly and to grant runtime permissions through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by open, including screens a test already finished, so closeScreens
     * can take each one through the rest of its lifecycle.
     */
    private final List<ActivityController<WebViewActivity>> screens = new ArrayList<>();

    @Before
    public void logInWithFamily() throws Exception {
        api = ApiServer.start();
        account = LoginSteps.logInWithFamily(api);
    }

    @After
    public void closeScreens() {
        for (ActivityController<WebViewActivity> screen : screens) {
            // Lifecycle order after setup()'s resume: pause, then stop, then destroy.
            screen.pause().stop().destroy();
        }
        // STUID and SCHOOLTYPE are static and some tests set them, so they go back to -1 and 3
        // before the next test.
        Constants.STUID = -1;
        Constants.SCHOOLTYPE = 3;
    }

    /** the screen for the intent a caller started, with the platform WebView inside X5's */
    private WebViewActivity open(Intent intent) {
        // setup() runs create, start and resume; the controller is registered right away so
        // teardown reaches it.
        ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        screens.add(screen);
        idle();
        return screen.get();
    }

    /** the screen a page is opened from */
    private static Activity caller() {
        // Only a context for the static open helpers; the intent they start is queued and picked
        // up with nextStarted rather than shown.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static android.webkit.WebView browser(WebViewActivity screen) {
        // Takes the first child of wv_container as the platform WebView; if the container's first
        // child changes, this cast fails.
        return (android.webkit.WebView) ((ViewGroup) screen.findViewById(R.id.wv_container)).getChildAt(0);
    }

    private static String title(WebViewActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_common_title)).getText().toString();
    }

    /** calls the method of the page's "Android" object, as the page's script does */
    private static void js(WebViewActivity screen, String method) throws Exception {
        Object bridge = shadowOf(browser(screen)).getJavascriptInterface("Android");
        // getMethod finds only public methods with no parameters, so every bridge call used here
        // must have that shape.
        Method call = bridge.getClass().getMethod(method);
        // The bridge's class may not be public, and invoking a public method through such a class
        // throws IllegalAccessException unless access is forced.
        call.setAccessible(true);
        call.invoke(bridge);
        idle();
    }

    private static WebResourceRequest link(String url) {
        // A minimal main-frame GET with a user gesture and no headers; only getUrl carries the
        // link being tested.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    // 14.01
    @Test
    public void pageWithTokenHistoryShareFileInputAndBridge() throws Exception {
        // openWithUrl only starts an intent from the caller; launching it from nextStarted gives
        // the screen the same extras a real launch would.
        WebViewActivity.openWithUrl(caller(), "调查问卷", "http://h5.example/questionnaire.html", false);
        Intent intent = nextStarted();
        WebViewActivity screen = open(intent);
        android.webkit.WebView browser = browser(screen);
        ShadowWebView shadow = shadowOf(browser);
        // The token the login saved; the page URL must carry it, for example
        // questionnaire.html?loginType=3&token=<token> when no loginType is stored, since 3 is the
        // default read here.
        String token = SpUtils.getInstance().get("access_token", "");
        assertFalse(token.isEmpty());
        assertEquals("http://h5.example/questionnaire.html?loginType=" + SpUtils.getInstance().get("loginType", 3)
                + "&token=" + token, shadow.getLastLoadedUrl());
        // the caller's title stays, whatever the page's title is
        shadow.getWebChromeClient().onReceivedTitle(browser, "问卷");
        assertEquals("调查问卷", title(screen));

        // a link inside the page loads in place; back goes back in the history, then closes
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(browser, link("http://h5.example/q2.html")));
        assertEquals("http://h5.example/q2.html", shadow.getLastLoadedUrl());
        // Robolectric's WebView keeps no history of its own: the engine's two entries
        shadow.pushEntryToHistory("http://h5.example/questionnaire.html");
        shadow.pushEntryToHistory("http://h5.example/q2.html");
        // The test expects the first back to call goBack once and keep the screen, and the second
        // back to finish it.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(1, shadow.getGoBackInvocations());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        // the page's file input: the system picker for an image, the chosen file back to the page
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The same intent opens a second screen; the finished first one stays in screens for
        // teardown.
        screen = open(intent);
        browser = browser(screen);
        // A one-element array so the lambda, which must capture an effectively final variable, can
        // store the chosen URIs.
        Uri[][] chosen = new Uri[1][];
        // The lambda is the ValueCallback; true means the activity keeps it and answers it once
        // the chooser returns.
        assertTrue(shadowOf(browser).getWebChromeClient().onShowFileChooser(browser, value -> chosen[0] = value, null));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri photo = Uri.parse("file:///sdcard/DCIM/baby.png");
        // Delivers the chooser's result to onActivityResult; the test expects the picked URI to
        // come back as a one-element array.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, chosen[0]);

        // share: the Umeng stand-in has no WeChat or QQ
        ShadowToast.reset();
        js(screen, "doShare");
        assertEquals(screen.getString(R.string.tip_share_error), ShadowToast.getTextOfLatestToast());

        // the bridge opens the native screens
        js(screen, "jumpContact");
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-12345678", dial.getDataString());
        js(screen, "jumpZhuanjia");
        assertEquals(MedicalVisitsActivity.class.getName(), className(nextStarted()));
        js(screen, "jumpKecheng");
        assertEquals(ClassScheduleCardViewActivity.class.getName(), className(nextStarted()));
        // With the flag set, the test expects the first jumpCeping to open MilestoneActivity and
        // the next one to open MileEvaluationActivity.
        SpUtils.getInstance().put("IS_FIRST_MILESTONE_TEST", true);
        js(screen, "jumpCeping");
        assertEquals(MilestoneActivity.class.getName(), className(nextStarted()));
        js(screen, "jumpCeping");
        assertEquals(MileEvaluationActivity.class.getName(), className(nextStarted()));

        // apply for a place: the baby's school has a timetable, so My babies opens for booking
        AccountApi.Baby baby = api.accounts.addBaby(account, "小满", 1, "2021-06-01");
        // The test relies on school 7 having a timetable on the ApiServer, which is what lets the
        // booking screen open.
        baby.schoolId = 7;
        // The bridge takes the student from Constants.STUID, not from the page.
        Constants.STUID = baby.id;
        js(screen, "jumpSenq");
        // The apply check waits on a server reply, so the test keeps idling until an intent is
        // queued; peekStarted leaves it in the queue for nextStarted.
        idleUntil(() -> peekStarted() != null);
        Intent myBabies = nextStarted();
        assertEquals(MyBabyActivity.class.getName(), className(myBabies));
        assertEquals(MyBabyActivity.FROM_APPLY, myBabies.getIntExtra("from", 0));
    }

    @Test
    public void applyWithoutATimetableOrForAnotherFamilysBabyOpensNothing() throws Exception {
        // Only a url extra, with no title or back flag, as a direct launch would carry.
        WebViewActivity screen = open(new Intent(app, WebViewActivity.class).putExtra("url", "http://h5.example/apply.html"));
        AccountApi.Baby baby = api.accounts.addBaby(account, "小满", 1, "2021-06-01");
        // This baby has no school set, so there is no timetable and the screen only shows a toast.
        Constants.STUID = baby.id;
        ShadowToast.reset();
        js(screen, "jumpSenq");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂无时间段可预约！", ShadowToast.getTextOfLatestToast());

        // A second family whose baby the current user must not open; pointing STUID at it gives
        // the other toast.
        AccountApi.Account other = api.accounts.createAccount(LoginSteps.unusedPhone(api), "secret123");
        api.accounts.setRole(other, 2, "邻居家");
        Constants.STUID = api.accounts.addBaby(other, "邻家宝", 2, "2020-01-01").id;
        ShadowToast.reset();
        js(screen, "jumpSenq");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("不能查看别人家的宝宝", ShadowToast.getTextOfLatestToast());
        // Drains every queued intent; none may open MyBabyActivity after either refusal.
        for (Intent started = nextStarted(); started != null; started = nextStarted()) {
            assertNotEquals(MyBabyActivity.class.getName(), className(started));
        }
    }

    @Test
    public void pageTitleClassArchivesOffersStageReviewAndDataIsShownAsHtml() throws Exception {
        // no title from the caller: the page's title is shown; the class archives page gets a stage review link
        WebViewActivity.open(caller(), null, "http://h5.example/classArchives.html", true, 257);
        WebViewActivity screen = open(nextStarted());
        android.webkit.WebView browser = browser(screen);
        shadowOf(browser).getWebChromeClient().onReceivedTitle(browser, screen.getString(R.string.class_archives));
        assertEquals(screen.getString(R.string.class_archives), title(screen));
        // These become the review URL's studentId and studentSource: 12 and 1 give
        // stageReview.html?studentId=12&studentSource=1&token=<token>.
        Constants.STUID = 12;
        Constants.SCHOOLTYPE = 1;
        screen.findViewById(R.id.tv_common_title_right).performClick();
        Intent review = nextStarted();
        assertEquals(screen.getString(R.string.stage_review), review.getStringExtra("title"));
        assertTrue(review.getStringExtra("url").endsWith("stageReview.html?studentId=12&studentSource=1&token="
                + SpUtils.getInstance().get("access_token", "")));
        // back closes a screen opened with isBackFinish
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        // openWithData passes HTML instead of a URL, and the activity loads it through
        // loadDataWithBaseURL.
        WebViewActivity.openWithData(caller(), "公告", "<p>明天放假</p>", true);
        screen = open(nextStarted());
        ShadowWebView.LoadDataWithBaseURL html = shadowOf(browser(screen)).getLastLoadDataWithBaseURL();
        // Checked with contains because the activity places the fragment inside a body element
        // within a larger page.
        assertTrue(html.data.contains("<body><p>明天放假</p></body>"));
        assertEquals("text/html", html.mimeType);
        assertEquals("公告", title(screen));
    }
}
