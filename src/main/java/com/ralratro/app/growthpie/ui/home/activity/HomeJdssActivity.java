/*
 * Hosts a web page in a WebView and lays five native menu entries over it, which fly out from a
 * point the page reports and fly back when closed. The page reaches the activity through the
 * JsCall bridge, whose methods post messages to mHandler. Message 1 carries the page's coordinates
 * and opens the menu, and any other message closes it. The handler turns page units into view
 * pixels, lays out the five target points once, then starts one path animation per entry and keeps
 * each animator in the view's tag so cancelAnim can stop it. Fixed shortcut entries and fly-out
 * entries share onClick, which closes the menu before opening a screen.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.floatwindow.FloatingView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.utils.WebViewUtils;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeJdssActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set true as soon as an opening starts and false as soon as a close starts; closeOtherMenu
     * uses it to ignore close requests when nothing is open.
     */
    private boolean isDeploy = false;
    /**
     * Set only when an entry's animation stops, to that animation's direction; getLocate reads it
     * to decide whether a locate call opens or closes the menu.
     */
    private boolean isDeployMenu = false;

    private WebView containerWv;
    private WebViewUtils mWebViewUtils;

    private LinearLayout recordLl;
    private LinearLayout albumLl;
    private LinearLayout circleLl;
    private LinearLayout archivesLl;
    private LinearLayout performanceLl;

    /**
     * Origin of every fly-out path in view pixels; startY stays 0 until the first locate message,
     * and that zero is what triggers the one-time layout in the handler.
     */
    private float startX = 0;
    private float startY = 0;

    /**
     * Measured size of recordLl, used for all five entries when offsetting target points.
     */
    private int otherMenuWidth = 0;
    private int otherMenuHeight = 0;
    /**
     * Top of the page element in view pixels; a local of the same name inside the handler shadows
     * it.
     */
    private double flagY = 0;
    private int flagWidth = 0;
    /**
     * Target points in the order recordLl, albumLl, circleLl, archivesLl, performanceLl, filled
     * once and reused for every later open and close.
     */
    private PointF[] otherMenuPoint = new PointF[5];

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_jdss;
    }

    @Override
    protected void onDestroy() {
        // Cancelling still fires each animator's onAnimationEnd, which may set isDeployMenu and
        // hide an entry before the web view helper is torn down.
        cancelAnim(recordLl);
        cancelAnim(albumLl);
        cancelAnim(circleLl);
        cancelAnim(archivesLl);
        cancelAnim(performanceLl);
        mWebViewUtils.destroy();
        super.onDestroy();
    }

    /**
     * The propInfo extra is appended directly to the jdss base URL when init loads the page.
     */
    public static void open(Context context, String propInfo) {
        Intent intent = new Intent(context, HomeJdssActivity.class);
        intent.putExtra("propInfo", propInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FloatingView.get().visibility();
    }

    /**
     * On a restart Android calls onRestart and then onStart, so visibility() runs twice in that
     * case.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        FloatingView.get().visibility();
    }

    @Override
    protected void init() {

        recordLl = (LinearLayout) findViewById(R.id.ll_home_jdss_menu_growth_archives);
        albumLl = (LinearLayout) findViewById(R.id.ll_home_jdss_menu_album);
        circleLl = (LinearLayout) findViewById(R.id.ll_home_jdss_menu_class_circle);
        archivesLl = (LinearLayout) findViewById(R.id.ll_home_jdss_menu_archives_manager);
        performanceLl = (LinearLayout) findViewById(R.id.ll_home_jdss_menu_performance);
        containerWv = (WebView) findViewById(R.id.wv_home_jdss_container);

        // Calls from the page arrive on the JsCall instance passed here.
        mWebViewUtils = new WebViewUtils.Builder(this, containerWv)
                .setJsCall(new JsCall())
                .setUrl(HttpRequest.getJdssUrl() + getIntent().getStringExtra("propInfo"))
                .create();

        // The home button only finishes the activity; it does not fold the menu first.
        ViewUtils.setOnClickListener(findViewById(R.id.iv_home_jdss_go_home), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 老师通讯录
        ViewUtils.setOnClickListener(findViewById(R.id.ll_home_jdss_teacher_contacts), this);
        // 体检测量
        ViewUtils.setOnClickListener(findViewById(R.id.ll_home_jdss_medical), this);
        // 每周食谱
        ViewUtils.setOnClickListener(findViewById(R.id.ll_home_jdss_menu_recipes), this);
        // 校内课程表
        ViewUtils.setOnClickListener(findViewById(R.id.ll_home_jdss_menu_school_timetable), this);
        // 亲子签到
        ViewUtils.setOnClickListener(findViewById(R.id.ll_home_jdss_menu_sign_in), this);
        // 早教亲子活动
        ViewUtils.setOnClickListener(findViewById(R.id.ll_home_jdss_menu_parent_child_education), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOtherMenu();
                ParentingEducationActivity.open(mContext);
            }
        });

        //成长档案
        ViewUtils.setOnClickListener(recordLl, this);
        //童趣相册
        ViewUtils.setOnClickListener(albumLl, this);
        //班级圈
        ViewUtils.setOnClickListener(circleLl, this);
        //档案管理
        ViewUtils.setOnClickListener(archivesLl, this);
        //特长评估
        ViewUtils.setOnClickListener(performanceLl, this);

    }

    /**
     * Menu work is handed to mHandler as messages rather than done in these methods; only toasts
     * and navigation happen here.
     */
    private class JsCall {
        @JavascriptInterface
        public void closeMenu() {
            mHandler.sendEmptyMessage(0);
        }

        /**
         * Acts as a toggle: while the menu is fully open it sends a close, otherwise it parses the
         * coordinates and sends them as message 1. During the 150 ms opening isDeployMenu is still
         * false, so a second call opens again instead of closing. Malformed JSON throws
         * JSONException before anything is sent.
         */
        @JavascriptInterface
        public void getLocate(String json) throws JSONException {
            LogUtils.e("json : " + json);
            if (isDeployMenu) {
                mHandler.sendEmptyMessage(0);
            } else {
                JSONObject locateObj = new JSONObject(json);
                Message message = mHandler.obtainMessage(1);
                message.obj = locateObj;
                mHandler.sendMessage(message);
            }
        }

        /**
         * Blocked with a toast when SCHOOLTYPE is 3, like the native album entry; jumpDesk has no
         * such check, matching the archives manager exemption in onClick.
         */
        @JavascriptInterface
        public void jumpVase() {
            if (Constants.SCHOOLTYPE == 3) {
                ToastUtils.show(R.string.tip_not_join_campus);
            } else {
                BabyAlbumViewActivity.open(mContext);
            }
        }

        @JavascriptInterface
        public void jumpDesk() {
            ArchivesManagerActivity.open(mContext);
        }
    }


    /**
     * Built with the looper of the thread that constructs the activity, so bridge messages are
     * handled there rather than on the caller's thread.
     */
    Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                // optDouble yields NaN for a missing key, and that NaN would carry into every
                // coordinate derived from it.
                double width = jsonObject.optDouble("width");
                double height = jsonObject.optDouble("height");
                jsonObject.optDouble("left");
                double flagY = jsonObject.optDouble("top");

                double screenWidth = jsonObject.optDouble("screenWidth");
                double screenHeight = jsonObject.optDouble("screenHeight");

                int webviewHeight = containerWv.getMeasuredHeight();
                double webviewWidth = containerWv.getMeasuredWidth();

                // Page-to-view ratio. Example: a page width of 360 on a 1080-pixel view gives
                // scaleX 1/3, so dividing page values by it multiplies them by three.
                double scaleX = screenWidth / webviewWidth;
                double scaleY = screenHeight / webviewHeight;

                // Stops any running open or close first so two animators never drive the same
                // view.
                cancelAnim(recordLl);
                cancelAnim(albumLl);
                cancelAnim(circleLl);
                cancelAnim(archivesLl);
                cancelAnim(performanceLl);

                // Layout runs only once; later messages reuse the stored points even if the page
                // reports a new position.
                if (startY == 0) {

                    otherMenuWidth = recordLl.getMeasuredWidth();
                    otherMenuHeight = recordLl.getMeasuredHeight();

                    // Example with scale 1/3, width 120, top 200 and height 90: flagWidth 360,
                    // flagY 600, and startY 600 + 270 / 3 = 690.
                    flagWidth = (int) (width / scaleX);
                    HomeJdssActivity.this.flagY = flagY / scaleY;

                    startX = AppUtils.getScreenWidth() / 2;
                    startY = (float) (HomeJdssActivity.this.flagY + (height / scaleY) / 3.0);
                    // Points 0 and 4 sit half the element's width either side of the centre at
                    // startY. Points 1 and 3 step half an entry width inward and rise to flagY +
                    // flagY/13, about 646 for flagY 600. Point 2 is centred at flagY + flagY/9
                    // minus half an entry height, about 617 for a 100-pixel entry.
                    otherMenuPoint[0] = new PointF(startX - flagWidth / 2F , startY);
                    otherMenuPoint[1] = new PointF(otherMenuPoint[0].x + otherMenuWidth / 2F, (float) (HomeJdssActivity.this.flagY + HomeJdssActivity.this.flagY / 13));
                    otherMenuPoint[2] = new PointF(startX, (float) (HomeJdssActivity.this.flagY - otherMenuHeight * 0.5F + HomeJdssActivity.this.flagY / 9));
                    otherMenuPoint[4] = new PointF(startX + flagWidth / 2F, startY);
                    otherMenuPoint[3] = new PointF(otherMenuPoint[4].x - otherMenuWidth / 2F, (float) (HomeJdssActivity.this.flagY + HomeJdssActivity.this.flagY / 13));
                    // The top margin takes the start y; the translation during animation is
                    // measured from the start point.
                    initLocation(recordLl, startY);
                    initLocation(albumLl, startY);
                    initLocation(circleLl, startY);
                    initLocation(archivesLl, startY);
                    initLocation(performanceLl, startY);
                }
                // Marked open before the animation runs, so a close that arrives mid-opening is
                // not ignored.
                isDeploy = true;
                deployOtherMenu();
            } else {
                closeOtherMenu();
            }
        }
    };

    private void deployOtherMenu() {
        // Asks the page to show its shade; closeOtherMenu sends 0 to hide it.
        containerWv.loadUrl("javascript:showShade(1)");
        startOtherMenuAnim(recordLl, otherMenuPoint[0].x, otherMenuPoint[0].y, true);
        startOtherMenuAnim(albumLl, otherMenuPoint[1].x, otherMenuPoint[1].y, true);
        startOtherMenuAnim(circleLl, otherMenuPoint[2].x, otherMenuPoint[2].y, true);
        startOtherMenuAnim(archivesLl, otherMenuPoint[3].x, otherMenuPoint[3].y, true);
        startOtherMenuAnim(performanceLl, otherMenuPoint[4].x, otherMenuPoint[4].y, true);
    }

    private void closeOtherMenu() {
        // Without this guard each closeMenu call and each click would replay the close animation
        // and resend the shade script.
        if (!isDeploy) return;
        isDeploy = false;
        containerWv.loadUrl("javascript:showShade(0)");
        startOtherMenuAnim(recordLl, otherMenuPoint[0].x, otherMenuPoint[0].y, false);
        startOtherMenuAnim(albumLl, otherMenuPoint[1].x, otherMenuPoint[1].y, false);
        startOtherMenuAnim(circleLl, otherMenuPoint[2].x, otherMenuPoint[2].y, false);
        startOtherMenuAnim(archivesLl, otherMenuPoint[3].x, otherMenuPoint[3].y, false);
        startOtherMenuAnim(performanceLl, otherMenuPoint[4].x, otherMenuPoint[4].y, false);
    }

    /**
     * Moves one entry along a straight line between the start point and (x, y), outward when
     * deploy is true and back otherwise, over 150 ms at linear speed.
     */
    private void startOtherMenuAnim(final View menuView, float x, float y, final boolean deploy) {

        Path path = new Path();
        if (deploy) {
            // Made visible before moving so the outward path shows from its first frame.
            menuView.setVisibility(View.VISIBLE);
            path.moveTo(startX, startY);
            path.lineTo(x, y);
        } else {
            path.moveTo(x, y);
            path.lineTo(startX, startY);
        }
        final PathMeasure mPathMeasure = new PathMeasure(path, false);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float[] points = new float[2];
                float[] tan = new float[2];
                float value = (float) animation.getAnimatedValue();

                mPathMeasure.getPosTan(mPathMeasure.getLength() * value, points, tan);
                // Translation is measured from the start point because initLocation put the view's
                // top margin at startY, so the view's top lands on the path's y.
                menuView.setTranslationX(points[0] - startX);
                menuView.setTranslationY(points[1] - startY);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs both on a natural end and after cancel, so isDeployMenu records the
                // direction of the last animation to stop, not necessarily one that finished.
                isDeployMenu = deploy;
                if (!deploy) {
                    // INVISIBLE keeps the entry's layout space, so the margins set by initLocation
                    // stay in effect for the next opening.
                    menuView.setVisibility(View.INVISIBLE);
                }
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        // The tag holds the running animator for cancelAnim; in this class each entry's tag is
        // used for nothing else.
        menuView.setTag(animator);
    }

    /**
     * Does nothing when no animator is stored, and clearing the tag makes a repeated call a no-op.
     */
    private void cancelAnim(View view) {
        if (view.getTag() != null) {
            ValueAnimator animator = (ValueAnimator) view.getTag();
            animator.cancel();
            view.setTag(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Every entry click first folds the fly-out menu away, which does nothing when it is
        // already closed.
        closeOtherMenu();

        // 档案管理和特长评估之外的入口在未加入校园时不可用
        boolean isStatus = v.getId() == R.id.ll_home_jdss_menu_archives_manager || v.getId() == R.id.ll_home_jdss_menu_performance;
        if (!isStatus) {
            if (Constants.SCHOOLTYPE == 3) {
                ToastUtils.show(R.string.tip_not_join_campus);
                return;
            }
        }

        switch (v.getId()) {
            case R.id.ll_home_jdss_menu_growth_archives: { //成长档案
                // School type, student id and the stored access token become path segments after
                // the hash route; with no stored token the last segment is empty.
                String url = HttpRequest.getWebUrl("#/growrecord/") + Constants.SCHOOLTYPE + "/"
                        + Constants.STUID + "/" + SpUtils.getInstance().get("access_token", "");
                WebViewActivity.open(mContext, AppUtils.getIdString(R.string.home_jdss_menu_growth_archives), url, true, 257);
            }
            break;
            case R.id.ll_home_jdss_menu_album: //童趣相册
                BabyAlbumViewActivity.open(mContext);
                break;
            case R.id.ll_home_jdss_menu_class_circle: //班级圈
                ClassCircleViewActivity.open(mContext);
                break;
            case R.id.ll_home_jdss_menu_archives_manager: //档案管理
                ArchivesManagerActivity.open(mContext);
                break;
            case R.id.ll_home_jdss_menu_performance: {  //特长评估
                String url = HttpRequest.getWebUrl("#/performance/") + Constants.SCHOOLTYPE
                        + "/" + Constants.STUID + "/" + SpUtils.getInstance().get("access_token", "");
                WebViewActivity.open(mContext, AppUtils.getIdString(R.string.home_jdss_menu_performance), url, true, 257);
            }
            break;
            case R.id.ll_home_jdss_teacher_contacts:    //老师通讯录
                TeacherContactsActivity.open(mContext);
                break;
            case R.id.ll_home_jdss_medical:    //体检测量
                MedicalMeasurementActivity.open(mContext);
                break;
            case R.id.ll_home_jdss_menu_recipes:    //每周食谱
                EveryWeekRecipesActivity.open(mContext);
                break;
            case R.id.ll_home_jdss_menu_school_timetable:    //校内课程表
                ClassScheduleCardViewActivity.open(mContext);
                break;
            case R.id.ll_home_jdss_menu_sign_in:    //亲子签到
                SignInViewActivity.open(mContext);
                break;
            default:
                break;
        }
    }

    /**
     * Requires the entry's parent to give it RelativeLayout params; setMargins also sets the left,
     * right and bottom margins to zero.
     */
    private void initLocation(View view, float y) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(0, (int) y, 0, 0);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public IView createView() {
        return null;
    }
}
