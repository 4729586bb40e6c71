/*
 * Drives the app's push, IM, WeChat, SDK-start, picture-saving and APK-download paths under
 * Robolectric against a test ApiServer, and checks the outcome through EventBus posts, started
 * activities and services, dialogs, toasts, notifications and files on disk. Each test gets a
 * fresh ApiServer and registers a Posted subscriber in @Before; @After unregisters it and resets
 * the static Constants.isThirdDeal, which the WeChat test sets. Started services are only
 * recorded, so tests take the intent from the shadow application, build the service themselves,
 * and wait with idleUntil for its background work. fromWeChat turns a WeChat SDK response into the
 * launch intent an entry activity would receive.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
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
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.ralratro.app.common.App;
import com.ralratro.app.common.http.download.DownloadHelper;
import com.ralratro.app.growthpie.dialog.ViewBigImgDialog;
import com.ralratro.app.growthpie.event.DownloadApkEvent;
import com.ralratro.app.growthpie.event.FinishChatEvent;
import com.ralratro.app.growthpie.event.InitSdkEvent;
import com.ralratro.app.growthpie.event.RefreshChatListEvent;
import com.ralratro.app.growthpie.event.WxAuthorizeEvent;
import com.ralratro.app.growthpie.event.WxPayEvent;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.push.JPushReceiver;
import com.ralratro.app.growthpie.service.DCIMDownloadService;
import com.ralratro.app.growthpie.service.DownloadApkService;
import com.ralratro.app.growthpie.service.InitSdkService;
import com.ralratro.app.growthpie.ui.home.activity.ChatActivity;
import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.home.activity.LoginActivity;
import com.ralratro.app.growthpie.utils.DownloadUtil;
import com.ralratro.app.growthpie.wxapi.WXEntryActivity;
import com.ralratro.app.growthpie.wxapi.WXPayEntryActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/** Jobs 14.02-14.06: push and IM events, the WeChat callbacks, the SDK start, saving a picture, the APK download. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /** what the app posts on EventBus, as the screens that subscribe would get it */
    public static class Posted {
        /**
         * Subscribers with EventBus's default thread mode run on the posting thread, which may be
         * a download or SDK worker while the test thread reads this list, so a copy-on-write list
         * keeps those reads from failing mid-iteration.
         */
        final List<Object> events = new CopyOnWriteArrayList<>();

        /**
         * Only these six event types are collected; events of any other type posted on the default
         * bus never reach this list.
         */
        @Subscribe public void on(RefreshChatListEvent e) { events.add(e); }
        @Subscribe public void on(FinishChatEvent e) { events.add(e); }
        @Subscribe public void on(InitSdkEvent e) { events.add(e); }
        @Subscribe public void on(WxAuthorizeEvent e) { events.add(e); }
        @Subscribe public void on(WxPayEvent e) { events.add(e); }
        @Subscribe public void on(DownloadApkEvent e) { events.add(e); }

        /**
         * The unchecked cast holds because isInstance has just matched the element against type.
         */
        @SuppressWarnings("unchecked")
        <T> T last(Class<T> type) {
            // Scans from the newest event back, so the most recent match wins: in 14.03 two
            // WxPayEvents are posted and the second assertion reads the cancelled one, not the
            // first ERR_OK.
            for (int i = events.size() - 1; i >= 0; i--) {
                if (type.isInstance(events.get(i))) {
                    return (T) events.get(i);
                }
            }
            // Null means no event of that type since the list was last cleared, which tests use to
            // assert that something was not posted.
            return null;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Registered on the process-wide default EventBus, so it must be unregistered after each test
     * or it would keep collecting from later tests.
     */
    private final Posted posted = new Posted();
    private ApiServer api;

    @Before
    public void listen() {
        api = ApiServer.start();
        EventBus.getDefault().register(posted);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(posted);
        // isThirdDeal is static and outlives the test; leaving it true would make later WeChat
        // responses go to the app's own authorisation path.
        Constants.isThirdDeal = false;
    }

    /**
     * Seeding Random with the size makes the content repeatable for a given size; the tests
     * compare saved files byte for byte against it.
     */
    private static byte[] bytes(int size) {
        byte[] data = new byte[size];
        // For example bytes(30_000) always yields the same 30,000 bytes in every run.
        new Random(size).nextBytes(data);
        return data;
    }

    // 14.02
    @Test
    public void pushEndsTheChatAndImEventsRefreshAndOpenIt() throws Exception {
        AccountApi.Account me = LoginSteps.logInWithFamily(api);
        // A second account whose IM user sends to me; unusedPhone keeps it from clashing with my
        // phone number.
        AccountApi.Account doctor = api.accounts.createAccount(LoginSteps.unusedPhone(api), "secret123");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class)).setup();
        idle();
        // the doctor writes while I am away from IM (one IM session per process here); when the
        // IM SDK logs me in again it hands over the offline message, and home refreshes the chat list
        JMessageClient.login(doctor.imUser, doctor.imPassword, null);
        // Created while logged in as the doctor, so the conversation's target is my IM user and
        // the message goes from doctor to me.
        Conversation toMe = Conversation.createSingleConversation(me.imUser, null);
        JMessageClient.sendMessage(toMe.createSendTextMessage("宝宝今天怎么样？"), null);
        // Logging in as me after the send is what makes the SDK hand over the message as offline.
        JMessageClient.login(me.imUser, me.imPassword, null);
        // Delivery is asynchronous; the following assertNotNull turns a timed-out wait into a
        // clear failure.
        idleUntil(() -> posted.last(RefreshChatListEvent.class) != null);
        assertNotNull(posted.last(RefreshChatListEvent.class));

        // a tap on the message's notification opens the chat with its sender
        Message received = JMessageClient.getSingleConversation(doctor.imUser, null).getAllMessage().get(0);
        // Calls HomeActivity's handler directly, as the IM SDK would on a notification tap; the
        // next started intent should target ChatActivity with the sender as userName.
        home.get().onEvent(new NotificationClickEvent(received));
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), className(chat));
        assertEquals(doctor.imUser, chat.getStringExtra("userName"));

        // the push SDK hands the receiver a custom message: push_type 3 ends the consultation
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class, chat).setup();
        idle();
        // Looked up before the push so the same view's visibility can be checked once the finish
        // event has been handled.
        View finished = screen.get().findViewById(R.id.ll_finish);
        CustomMessage other = new CustomMessage();
        other.extra = "{\"push_type\":1}";
        // A message with a push_type other than 3 must not post FinishChatEvent.
        new JPushReceiver().onMessage(app, other);
        idle();
        assertNull(posted.last(FinishChatEvent.class));
        CustomMessage end = new CustomMessage();
        end.message = "问诊已结束";
        end.extra = "{\"push_type\":3}";
        new JPushReceiver().onMessage(app, end);
        idle();
        assertNotNull(posted.last(FinishChatEvent.class));
        // After the finish event the chat screen shows the finish bar and hides the input menu.
        assertEquals(View.VISIBLE, finished.getVisibility());
        assertEquals(View.GONE, screen.get().findViewById(R.id.ll_chat_input_menu).getVisibility());
        // Screens are destroyed newest first, so the chat screen goes before the home screen it
        // was opened from.
        screen.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    /** the intent WeChat starts in the app with its response, through the SDK's own channel */
    private Intent fromWeChat(BaseResp resp, Class<? extends Activity> entry) {
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields into the bundle the entry activity reads back.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        // MMessageActV2 starts the target activity through the app context; the shadow records
        // that intent instead of launching it, and nextStarted takes it.
        MMessageActV2.send(app, args);
        // WeChat's own sender also marks the intent with its token key
        return nextStarted().putExtra("wx_token_key", args.token);
    }

    // 14.03
    @Test
    public void weChatAuthorisationPaymentAndUmengCallbacks() throws Exception {
        // a login/bind authorisation handled by the app itself: the code goes to the waiting screen
        Constants.isThirdDeal = true;
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_OK;
        auth.code = "wx-code-123";
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(auth, WXEntryActivity.class)).setup().get();
        // With isThirdDeal true the entry activity passes the authorisation code on as
        // WxAuthorizeEvent.
        assertEquals("wx-code-123", posted.last(WxAuthorizeEvent.class).getCode());
        assertTrue(entry.isFinishing());

        // the user refused: nobody is told, the callback screen still closes
        posted.events.clear();
        auth.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(auth, WXEntryActivity.class)).setup().get();
        assertNull(posted.last(WxAuthorizeEvent.class));
        assertTrue(entry.isFinishing());

        // Umeng's share/auth callback goes to Umeng's handler
        Constants.isThirdDeal = false;
        // Sets up Umeng so that, with isThirdDeal false, the share response has Umeng's handler to
        // go to.
        App.getInstance().initJPushAndUMeng();
        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        share.errCode = BaseResp.ErrCode.ERR_OK;
        entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(share, WXEntryActivity.class)).setup().get();
        // Still null because the list was cleared for the denied case and the share response posts
        // no authorisation event.
        assertNull(posted.last(WxAuthorizeEvent.class));
        assertTrue(entry.isFinishing());

        // WeChat Pay's answer goes to the pay screen as WxPayEvent (only a test can play a paid result)
        PayResp pay = new PayResp();
        pay.errCode = BaseResp.ErrCode.ERR_OK;
        pay.prepayId = "wx-prepay-1";
        entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(pay, WXPayEntryActivity.class)).setup().get();
        // ERR_OK is 0, so a paid result reaches subscribers with error code 0.
        assertEquals(0, posted.last(WxPayEvent.class).getErrorCode());
        assertTrue(entry.isFinishing());
        pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(pay, WXPayEntryActivity.class)).setup();
        // Relies on last returning the newest WxPayEvent, since the ERR_OK one is still in the
        // list.
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, posted.last(WxPayEvent.class).getErrorCode());
    }

    // 14.04
    @Test
    public void agreeingOnTheLoginScreenStartsTheSdksInTheBackground() throws Exception {
        // Null here shows the SDKs are not yet set up before the user agrees.
        assertNull(App.getInstance().getUMShareApi());
        LoginActivity login = LoginSteps.passwordTab();
        login.findViewById(R.id.ll_login_agreement).performClick();
        // getNextStartedService removes the intent it returns, so a null later means no new start
        // was recorded.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(InitSdkService.class.getName(), start.getComponent().getClassName());

        // Runs the service as the system would, with flags 0 and start id 1.
        Robolectric.buildService(InitSdkService.class, start).create().startCommand(0, 1);
        idleUntil(() -> posted.last(InitSdkEvent.class) != null);
        assertNotNull(posted.last(InitSdkEvent.class));
        assertNotNull(App.getInstance().getUMShareApi());

        // started once: agreeing again finds the SDKs running
        login.findViewById(R.id.ll_login_agreement).performClick();
        login.findViewById(R.id.ll_login_agreement).performClick();
        // Two more clicks record no further service start: the SDKs are started once per process.
        assertNull(shadowOf(app).getNextStartedService());
    }

    // 14.05
    @Test
    public void savingABigPictureWritesItToTheGalleryAndTellsTheScanner() throws Exception {
        AccountApi.Account me = LoginSteps.logInWithFamily(api);
        // Drops services started during login so the intent read below is the one the dialog's
        // download button starts.
        shadowOf(app).clearStartedServices();
        byte[] png = bytes(30_000);
        String url = api.uploadUrl(api.store(me, "album_7.png", "image/png", png));
        // Granted up front so saving does not stop at a runtime permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A bare Activity is enough to host the dialog.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ViewBigImgDialog.createFactory(screen, 0, true, url).show();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_adapter_baby_album_img_download).performClick();
        Intent save = shadowOf(app).getNextStartedService();
        assertEquals(DCIMDownloadService.class.getName(), save.getComponent().getClassName());
        assertEquals(url, save.getStringExtra("url"));

        // Expected under DownloadHelper.DCIM with the same name the picture was stored under.
        File saved = new File(DownloadHelper.DCIM, "album_7.png");
        Robolectric.buildService(DCIMDownloadService.class, save).create().startCommand(0, 1);
        // The media-scanner broadcast comes after the file is written, so waiting for it waits for
        // the whole download.
        idleUntil(() -> scanned(saved));
        assertTrue(scanned(saved));
        assertArrayEquals(png, Files.readAllBytes(saved.toPath()));
        // The toast carries the saved file's absolute path.
        assertEquals(app.getString(R.string.download_finish_save_to, saved.getAbsolutePath()), ShadowToast.getTextOfLatestToast());

        // a picture the server no longer has: nothing is saved
        ShadowToast.reset();
        // A URL under uploads that the test server was never given, so the download fails.
        Intent gone = new Intent(app, DCIMDownloadService.class).putExtra("url", api.url() + "uploads/999999/gone.png");
        Robolectric.buildService(DCIMDownloadService.class, gone).create().startCommand(0, 1);
        idleUntil(() -> app.getString(R.string.download_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
        assertFalse(scanned(new File(DownloadHelper.DCIM, "gone.png")));
    }

    /**
     * Searches every broadcast the shadow application has recorded for a media-scanner intent
     * whose data is this file's file Uri.
     */
    private boolean scanned(File file) {
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction()) && Uri.fromFile(file).equals(sent.getData())) {
                return true;
            }
        }
        return false;
    }

    // 14.06
    @Test
    public void newApkIsDownloadedWithProgressThenHandedOn() throws Exception {
        AccountApi.Account me = LoginSteps.logInWithFamily(api);
        byte[] apk = bytes(300_000);
        String url = api.uploadUrl(api.store(me, "growthpie-2.0.apk", "application/vnd.android.package-archive", apk));
        File file = new File(DownloadHelper.DOWNLOADPATH, "growthpie-2.0.apk");

        // as the home page and About us start it once the user agrees to update: a progress dialog
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The progress dialog is shown synchronously, so getLatestDialog right after the call is
        // that dialog.
        new DownloadUtil().downloadFile(url, DownloadHelper.DOWNLOADPATH, screen);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        idleUntil(() -> posted.last(DownloadApkEvent.class) != null);
        assertEquals(file.getAbsolutePath(), posted.last(DownloadApkEvent.class).getFilePath());
        // The dialog reaches 100 and is dismissed by the time the event arrives.
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        // the service does the same with a notification, then stops
        file.delete();
        posted.events.clear();
        ServiceController<DownloadApkService> service = Robolectric.buildService(DownloadApkService.class,
                new Intent(app, DownloadApkService.class).putExtra("downloadUrl", url)).create().startCommand(0, 1);
        idleUntil(() -> posted.last(DownloadApkEvent.class) != null);
        assertEquals(file.getAbsolutePath(), posted.last(DownloadApkEvent.class).getFilePath());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test expects the service's notification under id 17, on channel downloadApk, with a
        // custom content view.
        Notification shown = shadowOf(notifications).getNotification(17);
        assertEquals("downloadApk", shown.getChannelId());
        assertNotNull(shown.contentView);
        // isStoppedBySelf shows the service called stopSelf after finishing.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void apkServiceRestartedWithoutAnIntentStops() { // 14.06
        // after the process was killed, the system restarts the sticky service with no intent
        ServiceController<DownloadApkService> service = Robolectric.buildService(DownloadApkService.class).create();
        // Called directly because the controller's startCommand passes the controller's own
        // intent; this lets null through, as a system restart of a sticky service does.
        service.get().onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void apkDownloadThatFailsSaysSo() throws Exception {
        String missing = api.url() + "uploads/999999/missing.apk";
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new DownloadUtil().downloadFile(missing, DownloadHelper.DOWNLOADPATH, screen);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The dialog closing marks the end of the failed attempt; the toast is read only after
        // that.
        idleUntil(() -> !progress.isShowing());
        assertEquals("下载失败，请检查您的网络连接", ShadowToast.getTextOfLatestToast());

        ServiceController<DownloadApkService> service = Robolectric.buildService(DownloadApkService.class,
                new Intent(app, DownloadApkService.class).putExtra("downloadUrl", missing)).create().startCommand(0, 1);
        // The service stops itself on failure as well.
        idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals(app.getString(R.string.tip_download_fail), ShadowToast.getTextOfLatestToast());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification remains under id 17 after the failed download.
        assertNull(shadowOf(notifications).getNotification(17));
        assertNull(posted.last(DownloadApkEvent.class));
        // A failed download leaves no file behind.
        assertFalse(new File(DownloadHelper.DOWNLOADPATH, "missing.apk").exists());
    }
}
