package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.tab.QMUITabView;
import com.ralratro.app.growthpie.ui.home.activity.ParentingEducationActivity;
import com.ralratro.app.growthpie.wxapi.WXPayEntryActivity;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Steps the parenting-education tests share: screens opened and closed, throttled clicks, lists, tabs, the player, WeChat Pay's answer. */
final class EducationSteps {
    /** the clock of the views' click throttle (500 ms), moved on before each tap */
    private final TestScheduler clicks = new TestScheduler();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    EducationSteps() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clicks);
    }

    void close() {
        RxJavaPlugins.reset();
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** the screen the app started last, checked to be of this type */
    <T extends Activity> T openStarted(Class<T> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), className(intent));
        return open(type, intent);
    }

    /** a tap once the view's click subscription (made on the main looper) is in place */
    void click(View view) {
        LoginSteps.idle();
        clicks.advanceTimeBy(1, TimeUnit.SECONDS);
        view.performClick();
    }

    /** the hub as its callers start it (no extras), with the games tab's first list loaded */
    ParentingEducationActivity hub() throws InterruptedException {
        ParentingEducationActivity hub = open(ParentingEducationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ParentingEducationActivity.class));
        RecyclerView games = hub.findViewById(R.id.rv_parenting_game_container);
        idleUntil(() -> rows(games) > 0);
        return hub;
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** the text of a view in the list's row, once laid out */
    static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) row(list, row).findViewById(id)).getText().toString();
    }

    void clickRow(RecyclerView list, int row) {
        click(row(list, row));
    }

    private static View row(RecyclerView list, int row) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    /** taps the tab strip's tab, as a finger would (QMUI tabs take taps through a gesture detector) */
    static void tapTab(ViewGroup strip, int index) {
        List<QMUITabView> tabs = new ArrayList<>();
        collectTabs(strip, tabs);
        View tab = tabs.get(index);
        long now = SystemClock.uptimeMillis();
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static void collectTabs(ViewGroup group, List<QMUITabView> into) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof QMUITabView) {
                into.add((QMUITabView) child);
            } else if (child instanceof ViewGroup) {
                collectTabs((ViewGroup) child, into);
            }
        }
    }

    /** the URL the player holds (the stand-in keeps it, plays nothing) */
    static String playerUrl(GSYVideoPlayer player) throws Exception {
        Field url = GSYVideoPlayer.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        return (String) url.get(player);
    }

    /** the dialog on screen that holds this view, or null */
    static Dialog showing(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** WeChat's answer to a payment, reaching the app's WXPayEntryActivity (only a test plays a paid result) */
    void weChatPaid() {
        PayResp pay = new PayResp();
        pay.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle bundle = new Bundle();
        pay.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        open(WXPayEntryActivity.class, nextStarted().putExtra("wx_token_key", args.token));
    }
}
