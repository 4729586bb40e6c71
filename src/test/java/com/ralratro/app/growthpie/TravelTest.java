/*
 * Drives the travel feature end to end under Robolectric against an in-process ApiServer. Each
 * test logs in with a family, reaches the travel map through TravelSteps, acts on the screens as a
 * user would (taps, touch events, calls to the web page's bridge), then checks both the views and
 * the server's traveller state. The map helper waits for the first-visit strength "30/100", and
 * openChina spends 10 of it to open China and returns its task dialog. Most tests build on those
 * two helpers, called in that order, and read or seed api.travel directly to set up or confirm
 * what the app did.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.HomeSteps.awaitDialog;
import static com.ralratro.app.growthpie.HomeSteps.click;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.logInWithFamily;
import static com.ralratro.app.growthpie.TravelSteps.button;
import static com.ralratro.app.growthpie.TravelSteps.open;
import static com.ralratro.app.growthpie.TravelSteps.row;
import static com.ralratro.app.growthpie.TravelSteps.taskPage;
import static com.ralratro.app.growthpie.TravelSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.growthpie.dialog.ShareDialog;
import com.ralratro.app.growthpie.dialog.TaskBaoXiangDialog;
import com.ralratro.app.growthpie.dialog.TaskDialog;
import com.ralratro.app.growthpie.dialog.TaskJiangLiDialog;
import com.ralratro.app.growthpie.ui.home.activity.BoxListActivity;
import com.ralratro.app.growthpie.ui.home.activity.PhotoShowActivity;
import com.ralratro.app.growthpie.ui.home.activity.RankListActivity;
import com.ralratro.app.growthpie.ui.home.activity.TravelDetailsActivity;
import com.ralratro.app.growthpie.ui.home.activity.TravelListActivity;
import com.ralratro.app.growthpie.ui.home.activity.PublishPhotoActivity;
import com.ralratro.app.growthpie.ui.home.activity.VideoPlayerActivity;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.ralratro.app.growthpie.dialog.TipNoTitleDialog;
import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.home.activity.TravelMapActivity2;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;
import com.ralratro.app.server.TravelApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import org.robolectric.annotation.Config;

/** Travel: the map, its tasks and boxes, the country ranking, destinations and the result page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class TravelTest {

    /**
     * Tests read and seed account and travel state on this server directly, without going through
     * the app.
     */
    private ApiServer api;

    /**
     * Runs before each test, so each one has a started server and the test clock that
     * HomeSteps.advance moves.
     */
    @Before
    public void start() {
        api = ApiServer.start();
        HomeSteps.useTestClock();
    }

    /**
     * JUnit runs this after a failing test too, so a failed test does not leave its screens open
     * for the next one.
     */
    @After
    public void close() {
        HomeSteps.closeAll();
    }

    /** home → travel map; the map shows the strength the server gave on the first visit */
    private TravelMapActivity2 map(AccountApi.Account account) throws Exception {
        // TravelSteps.home also closes the new-user gift dialog, which would otherwise sit over
        // the home screen and its travel button.
        HomeActivity home = TravelSteps.home(account);
        TravelMapActivity2 map = open(home.findViewById(R.id.iv_home_travel), TravelMapActivity2.class);
        // The label is polled because the strength arrives from the server asynchronously;
        // "30/100" is the first-visit value, 30 current out of 100.
        idleUntil(() -> "30/100".equals(text(map.findViewById(android.R.id.content), R.id.tv_home_experience)));
        return map;
    }

    /** a finger on China's pin (13.01: the pin under it is China's), pays its strength and answers the task dialog */
    private TaskDialog openChina(TravelMapActivity2 map) throws Exception {
        // The touch goes to the pin's parent, so its centre is computed in the parent's
        // coordinates; for example, a pin at x 100 with width 40 is touched at x 120.
        View china = map.findViewById(R.id.iv_travel_map_china);
        float x = china.getX() + china.getWidth() / 2f, y = china.getY() + china.getHeight() / 2f;
        // The clock moves one second before the down/up pair, whose down and event times are both
        // 0, reaches the parent's own touch handling.
        HomeSteps.advance(1);
        ((View) china.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        ((View) china.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // The confirm dialog names the cost: opening a new map takes 10 strength, which the first
        // test sees as 30 going to 20.
        TipNoTitleDialog pay = awaitDialog(TipNoTitleDialog.class);
        assertEquals("开启新地图需要10点体力\n是否开启？", HomeSteps.text(pay, R.id.tv_dialog_tip_no_title_tip));
        click(pay.findViewById(R.id.tv_dialog_tip_no_title_confirm));
        // The task dialog appears only after the confirm is tapped and the region is opened.
        return awaitDialog(TaskDialog.class);
    }

    @Test
    public void travelMapOpensARegionForStrength() throws Exception { // 13.01
        AccountApi.Account account = logInWithFamily(api);
        TravelMapActivity2 map = map(account);
        // The starting point for the cost check: 30 before paying, 20 after.
        assertEquals(30, account.strength);
        TaskDialog tasks = openChina(map);
        assertEquals(20, account.strength);
        // The map's label follows the server, changing from "30/100" to "20/100" without leaving
        // the screen.
        assertEquals("20/100", text(map.findViewById(android.R.id.content), R.id.tv_home_experience));
        // Page 0 holds the mainline tasks; the video row has not been done yet, so it offers "去完成"
        // with its reward of 10 experience and 5 cultivation.
        View video = row(taskPage(tasks, 0), R.id.tv_task_name, "观看中国旅行视频");
        assertEquals("去完成", button(video));
        assertEquals("经验+10 修为+5", text(video, R.id.tv_task_jiangli));
        assertEquals("去上传", button(row(taskPage(tasks, 0), R.id.tv_task_name, "上传一张中国旅行照片")));
        // The side check-in on page 1 shows "完成", unlike the two mainline rows, which offer their
        // actions.
        assertEquals("完成", button(row(taskPage(tasks, 1), R.id.tv_task_name, "在中国打卡地标")));

        // the 3D page reports its scene through the bridge: an opened region goes straight to its tasks
        click(tasks.findViewById(R.id.iv_close));
        // Calls the bridge the way the 3D page does; the strength staying at 20 shows that
        // reaching an already opened region costs nothing more.
        TravelSteps.bridge(map, R.id.wv_container, "travelTask", 99, 1, 1);
        // Polled because the bridge call reaches the activity through posted work rather than at
        // once.
        idleUntil(() -> HomeSteps.showing(TaskDialog.class) != null);
        assertEquals(20, account.strength);
    }

    @Test
    public void travelTasksAreDoneClaimedAndTheirBoxOpened() throws Exception { // 13.02
        AccountApi.Account account = logInWithFamily(api);
        // Granted up front so the video and photo screens do not stop on runtime permission
        // prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TravelMapActivity2 map = map(account);
        TaskDialog tasks = openChina(map);

        // the video: watched to its end (the player reports it ready; the stand-in has no decoder)
        click(row(taskPage(tasks, 0), R.id.tv_task_name, "观看中国旅行视频").findViewById(R.id.tv_task_btn));
        // The tap only asked for the player activity; it is built here from the intent that was
        // started.
        ActivityController<VideoPlayerActivity> video = Robolectric.buildActivity(VideoPlayerActivity.class,
                HomeSteps.started(VideoPlayerActivity.class)).setup();
        // The player keeps its callback in a private field, so reflection is needed to reach it
        // and call onPrepared the way a ready player would.
        Field callback = GSYVideoPlayer.class.getDeclaredField("mVideoAllCallBack");
        callback.setAccessible(true);
        ((GSYSampleCallBack) callback.get(video.get().findViewById(R.id.llv_interaction_details))).onPrepared("");
        // The toast is the app's sign that the video counts as watched.
        idleUntil(() -> "视频观看完成,返回领取奖励吧！".equals(ShadowToast.getTextOfLatestToast()));
        // Taking the player through pause, stop and destroy brings the test back to the map and
        // its open task dialog.
        video.pause().stop().destroy();
        View watched = row(taskPage(tasks, 0), R.id.tv_task_name, "观看中国旅行视频");
        // The button changes to "领取" only after the dialog's list refreshes from the server, so it
        // is polled.
        idleUntil(() -> "领取".equals(button(watched)));

        // its reward, then the routine box it earned
        click(watched.findViewById(R.id.tv_task_btn));
        TaskJiangLiDialog reward = awaitDialog(TaskJiangLiDialog.class);
        // The reward dialog fills in its values after it opens; the server side matches them, with
        // experience going from 0 to 10 and cultivation to 5.
        idleUntil(() -> "经验+10".equals(HomeSteps.text(reward, R.id.tv_jingyan)));
        assertEquals("修为+5", HomeSteps.text(reward, R.id.tv_xiuwei));
        assertEquals(10, account.experience);
        assertEquals(5, api.travel.traveller(account).cultivation);
        click(reward.findViewById(R.id.tv_jiangli_lingqu));
        TaskBaoXiangDialog box = awaitDialog(TaskBaoXiangDialog.class);
        click(box.findViewById(R.id.tv_btn_open));
        // Lets 1.5 seconds of delayed main-looper work run, because the box shows its rewards only
        // after its opening delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        idleUntil(() -> ((ViewGroup) box.findViewById(R.id.ll_view1)).getChildCount() == 2);
        assertEquals("能量+20", text(((ViewGroup) box.findViewById(R.id.ll_view1)).getChildAt(0), R.id.tv_reward));
        // Experience goes from 10 to 20, so the box added 10 to the 20 energy that its first child
        // shows.
        assertEquals(120, account.energy);
        assertEquals(20, account.experience);
        // Once claimed, the row settles on "已领取" and cannot be claimed again.
        assertEquals("已领取", button(row(taskPage(tasks, 0), R.id.tv_task_name, "观看中国旅行视频")));

        // the photos, added one at a time: published (uploaded), then shown from the task's row
        click(row(taskPage(tasks, 0), R.id.tv_task_name, "上传一张中国旅行照片").findViewById(R.id.tv_task_btn));
        // The upload row's button started the publish screen; it is built from that intent.
        PublishPhotoActivity publish = TravelSteps.start(PublishPhotoActivity.class);
        HealthSteps.pickPicture(publish, publish.findViewById(R.id.rv_image), "china.png");
        HealthSteps.pickPicture(publish, publish.findViewById(R.id.rv_image), "china2.png"); // "+" again keeps the first
        click(publish.findViewById(R.id.tv_commit));
        // The publish screen finishes only after the upload has been accepted.
        idleUntil(publish::isFinishing);
        View photo = row(taskPage(tasks, 0), R.id.tv_task_name, "上传一张中国旅行照片");
        idleUntil(() -> "领取".equals(button(photo)));
        // Tapping the row body rather than its button opens the photo viewer.
        click(photo.findViewById(R.id.ll_item));
        PhotoShowActivity shown = TravelSteps.start(PhotoShowActivity.class);
        RecyclerView photos = shown.findViewById(R.id.rv_image);
        idleUntil(() -> photos.getAdapter().getItemCount() == 2);
        // Both photos are stored on the server under task 992, the photo task, so picking a second
        // photo added to the first one.
        assertEquals(2, api.travel.traveller(account).taskImages.get(992).size());
    }

    @Test
    public void aDoneSideTaskIsClaimedFromItsRow() throws Exception {
        AccountApi.Account account = logInWithFamily(api);
        // Status 1 marks the task done but unclaimed; after the claim it becomes 2.
        api.travel.traveller(account).tasks.put(993, 1); // the check-in reported done, as a server may
        TaskDialog tasks = openChina(map(account));
        View side = row(taskPage(tasks, 1), R.id.tv_task_name, "在中国打卡地标");
        assertEquals("领取", button(side));
        click(side.findViewById(R.id.tv_task_btn));
        awaitDialog(TaskJiangLiDialog.class);
        idleUntil(() -> api.travel.traveller(account).tasks.get(993) == 2);
        // Opening China left 20 strength and this task's reward adds 5, giving 25.
        assertEquals(25, account.strength);
    }

    @Test
    public void boxesAreListedOpenedAndSharedForHelp() throws Exception { // 13.03
        AccountApi.Account account = logInWithFamily(api);
        // Seeds one routine box and one clearance box for region 99; the clearance box's id is
        // kept for the share link check.
        api.travel.giveBox(account, "routine", 99);
        TravelApi.Box cleared = api.travel.giveBox(account, "clearance", 99);
        TravelMapActivity2 map = map(account);
        BoxListActivity boxes = open(map.findViewById(R.id.ll_box), BoxListActivity.class);
        RecyclerView clearance = boxes.findViewById(R.id.rv_clearanceList);
        idleUntil(() -> clearance.getChildCount() == 1);
        assertEquals(1, ((RecyclerView) boxes.findViewById(R.id.rv_routineList)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, boxes.findViewById(R.id.tv_nodata2).getVisibility());
        // A clearance box costs strength to open, and its row states the cost.
        assertEquals("消耗10体力", text(clearance.getChildAt(0), R.id.tv_xiaohao));

        click(clearance.getChildAt(0));
        TaskBaoXiangDialog box = awaitDialog(TaskBaoXiangDialog.class);
        assertEquals("好友助力", HomeSteps.text(box, R.id.tv_btn_zhuli));
        click(box.findViewById(R.id.tv_btn_zhuli));
        ShareDialog share = awaitDialog(ShareDialog.class);
        // The share ends in the failure toast, but the app still logs the link it built.
        click(share.findViewById(R.id.ll_weixin));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // The link is the last "duan==" message logged under the app's tag; reduce keeps the
        // latest one, and an empty string makes the check below fail.
        String link = ShadowLog.getLogsForTag("growthpie").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("duan==")).reduce((a, b) -> b).orElse("");
        // The help link has to name the box and must not carry the sharer's token.
        assertTrue(link, link.endsWith("&boxId=" + cleared.id) && !link.contains("token"));

        click(box.findViewById(R.id.tv_btn_open));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // A clearance box shows three rewards, one more than a routine box.
        idleUntil(() -> ((ViewGroup) box.findViewById(R.id.ll_view1)).getChildCount() == 3);
        // Strength drops from 30 to 20 for the box's cost of 10, and cultivation rises by 10.
        assertEquals(20, account.strength);
        assertEquals(10, api.travel.traveller(account).cultivation);
        click(box.findViewById(R.id.tv_btn_lingqu));
        // A claimed box leaves the clearance list.
        assertEquals(0, clearance.getAdapter().getItemCount());
    }

    @Test
    public void countryRankingCountsOpenedRegions() throws Exception { // 13.04
        AccountApi.Account account = logInWithFamily(api);
        AccountApi.Account first = api.accounts.createAccount(LoginSteps.unusedPhone(api), "secret123");
        AccountApi.Account second = api.accounts.createAccount(LoginSteps.unusedPhone(api), "secret123");
        // The first account opens regions 99 to 122 (24 regions) and the second opens 100 to 123.
        for (int region = 99; region < 123; region++) {
            api.travel.traveller(first).opened.add(region);
            api.travel.traveller(second).opened.add(region + 1);
        }
        // Dropping the second account's first entry leaves it 23, so the two seeded accounts rank
        // first and second by count.
        api.travel.traveller(second).opened.remove(0);
        TravelMapActivity2 map = map(account);
        // Opening China gives the logged-in account one region, which the ranking then shows as
        // its own count.
        click(openChina(map).findViewById(R.id.iv_close));
        RankListActivity ranking = open(map.findViewById(R.id.ll_paihang), RankListActivity.class);
        View page = ranking.findViewById(android.R.id.content);
        idleUntil(() -> first.name.equals(text(page, R.id.tv_rank_list_badge_first_name)));
        assertEquals("旅行国家数量：24", text(page, R.id.tv_first_num));
        assertEquals(second.name, text(page, R.id.tv_rank_list_badge_second_name));
        assertEquals("旅行国家数量：23", text(page, R.id.tv_sec_num));
        idleUntil(() -> "旅行国家数量：1".equals(text(page, R.id.tv_country_num)));
        // The seeded accounts hold the top two places, so the logged-in account ranks below them.
        assertTrue(Integer.parseInt(text(page, R.id.tv_rank_list_position)) > 2);
    }

    @Test
    public void aTripIsRecordedAndItsResultPageClaimsTheRewardOnce() throws Exception { // 13.05
        AccountApi.Account account = logInWithFamily(api);
        HomeActivity home = TravelSteps.home(account);
        View homePage = home.findViewById(android.R.id.content);
        // TravelListActivity is opened by nothing (its caller TravelMapActivity neither): started as it would be
        TravelListActivity list = HomeSteps.track(Robolectric.buildActivity(TravelListActivity.class,
                new Intent(home, TravelListActivity.class).putExtra("travelId", 100).putExtra("countryName", "日本")
                        .putExtra("clothesId", "[]")).setup());
        RecyclerView cities = list.findViewById(R.id.rv_travel_list_container);
        // Tapping the Tokyo row records the trip with the server and closes the list.
        click(row(cities, R.id.tv_adapter_travel_list_name, "东京")); // the rows name their city
        idleUntil(list::isFinishing);
        assertEquals("任务完成，修行值+5", ShadowToast.getTextOfLatestToast());
        // The home flag is shown while a trip is recorded and its reward has not been claimed.
        assertEquals(View.VISIBLE, home.findViewById(R.id.flag_home_travel).getVisibility());
        TravelApi.Record trip = api.travel.traveller(account).records.get(0);
        // The server files the Tokyo trip under destination 1003.
        assertEquals(1003, trip.destinationId);
        TravelDetailsActivity result = TravelSteps.start(TravelDetailsActivity.class);
        // The result page gets its record id and the login token in its URL.
        assertTrue(result.getIntent().getStringExtra("url").contains("?recordId=" + trip.id + "&token="));

        // the page claims the reward with the backend when the trip is over, then hands it to the app
        try {
            // Before the trip's time has passed, the server refuses the claim with "旅行尚未结束".
            api.travel.receiveTravelAward(account, trip.id);
            throw new AssertionError("claimed before the trip ended");
        } catch (RuntimeException refused) {
            assertEquals("旅行尚未结束", refused.getMessage());
        }
        // Moves the server's travel clock on by an hour so the trip counts as over.
        api.travel.passTime(Duration.ofMinutes(60).toMillis());
        // Only the current value should change, so the maximum is read from the label before the
        // claim.
        String before = text(homePage, R.id.tv_home_experience);
        // The claim's result is passed to the bridge as the page would pass it, and the app
        // updates home from it.
        TravelSteps.bridge(result, R.id.wv_travel_details, "receiveAward", api.travel.receiveTravelAward(account, trip.id));
        assertEquals(20, account.experience);
        assertEquals("20/" + before.split("/")[1], text(homePage, R.id.tv_home_experience));
        assertEquals(View.GONE, home.findViewById(R.id.flag_home_travel).getVisibility());
        // A second claim is refused with "旅行奖励已领取", so the reward is paid once.
        try {
            api.travel.receiveTravelAward(account, trip.id);
            throw new AssertionError("claimed twice");
        } catch (RuntimeException refused) {
            assertEquals("旅行奖励已领取", refused.getMessage());
        }
    }
}
