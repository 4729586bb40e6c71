/*
 * Shows a set of image tiles that each open an H5 page in WebViewActivity, except one tile that
 * sends the home screen an event and closes. init wires the rotate button, pads the root layout
 * below the status bar, makes this activity the click listener of all eleven tiles, and asks the
 * presenter to report a task when a taskId extra is present. onClick maps the clicked view id to a
 * page URL, and openWebViewIsTransparent appends summaryId, student id, school type and the stored
 * access token as query parameters. The presenter's reply arrives in onSuccess, which toasts any
 * nonzero reward.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.event.BackHomePageEvent;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.HomeManualPresenter;

import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *     desc   : 小助手
 * </pre>
 */
public class LittleHelperActivity extends BaseActivity<HomeModel, ISuccessView<SignInSuccessBean>, HomeManualPresenter>
        implements ISuccessView<SignInSuccessBean>, View.OnClickListener, CancelAdapt {
    /**
     * These page URLs are built once, when the class is initialised, by appending a file name to
     * HttpRequest.getH5Url(); because they are static finals, a base URL that changes later is not
     * picked up.
     */
    public static final String BRAND_INTRODUCTION = HttpRequest.getH5Url() + "brandIntroduction.html";//品牌介绍
    public static final String RECEPTION = HttpRequest.getH5Url() + "reception.html";//智能前台
    public static final String INTELLECT_ROBOT = HttpRequest.getH5Url() + "intellectRobot.html";//智能早检机器人
    public static final String MEDICAL_EDUCATION = HttpRequest.getH5Url() + "medicalEducation.html";//医护教育
    public static final String REST_AREA = HttpRequest.getH5Url() + "restArea.html";//休憩区
    public static final String ART_COURSE = HttpRequest.getH5Url() + "artCourse.html";//美育区
    public static final String CHILDREN_AREA = HttpRequest.getH5Url() + "childrenArea.html";//儿童成长区
    public static final String FOODS_SCHOOL = HttpRequest.getH5Url() + "foodsSchool.html";//食育区
    public static final String MUSIC_SCHOOL = HttpRequest.getH5Url() + "musicSchool.html";//乐育区
    public static final String APPLIANCE_AREA = HttpRequest.getH5Url() + "applianceArea.html";//家电区

    /**
     * Starts the screen with no extras, so an instance opened this way sees taskId -1 and
     * summaryId 0 and skips the task call in init.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, LittleHelperActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_little_helper;
    }

    /**
     * Tells BaseActivity this screen is not portrait, the opposite of the value returned by the
     * portrait variant.
     */
    @Override
    protected boolean isPortrait() {
        return false;
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected void init() {
        // The right-hand image works as a rotate button: it opens the portrait variant and
        // finishes this instance, so it does not stay underneath; the new activity receives no
        // extras, so a taskId or summaryId given here is not carried across.
        showRightImage(true);
        setRightImageResource(R.drawable.help_rotate_screen);
        setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LittleHelperPortraitActivity.open(mContext);
                finish();
            }
        });

        // getIdentifier returns 0 when the platform dimension is missing, and
        // getDimensionPixelSize then throws; the catch also covers a missing root view, so in
        // either case the padding is skipped and init carries on.
        try {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusHeight = getResources().getDimensionPixelSize(resourceId);

            // Padding the root layout by the status bar height makes its content start below the
            // system status bar.
            View statusBar = findViewById(R.id.rl_little_helper);
            statusBar.setPadding(0, statusHeight, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each tile id registered here needs a matching case in onClick, otherwise a tap falls
        // into the default branch and does nothing.
        ViewUtils.setOnClickListener(findViewById(R.id.iv_little_helper_front_desk), this);//智能前台
        ViewUtils.setOnClickListener(findViewById(R.id.iv_little_helper_brand_intro), this);//品牌介绍
        ViewUtils.setOnClickListener(findViewById(R.id.iv_little_helper_device_parts), this);//家电区
        ViewUtils.setOnClickListener(findViewById(R.id.iv_little_helper_temperament_class), this);//乐育区
        ViewUtils.setOnClickListener(findViewById(R.id.iv_little_helper_food_art_class), this);//食育区
        ViewUtils.setOnClickListener(findViewById(R.id.iv_little_helper_children_growth_parts), this);//儿童成长区
        ViewUtils.setOnClickListener(findViewById(R.id.iv_little_helper_draw_art_class), this);//美育区
        ViewUtils.setOnClickListener(findViewById(R.id.iv_little_helper_rest_parts), this);//休憩区
        ViewUtils.setOnClickListener(findViewById(R.id.iv_little_helper_educate_medical_class), this);//医护教育
        ViewUtils.setOnClickListener(findViewById(R.id.iv_little_helper_goods_parts), this);//商品区
        ViewUtils.setOnClickListener(findViewById(R.id.iv_little_helper_intellect_morning_check_machine), this);//智能早检机器人

        // -1 means no task was passed; any other value is sent to the presenter, and its reply is
        // handled in onSuccess.
        int taskId = getIntent().getIntExtra("taskId", -1);
        if (taskId != -1) {
            presenter.receivePracticeValue(taskId);
        }
    }

    /**
     * Ten of the eleven tiles open their page through openWebViewIsTransparent; the goods tile
     * instead posts BackHomePageEvent(2) on the default EventBus and finishes this screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_little_helper_front_desk://智能前台
                openWebViewIsTransparent(RECEPTION);
                break;

            case R.id.iv_little_helper_brand_intro://品牌介绍
                openWebViewIsTransparent(BRAND_INTRODUCTION);
                break;

            case R.id.iv_little_helper_device_parts://家电区
                openWebViewIsTransparent(APPLIANCE_AREA);
                break;

            case R.id.iv_little_helper_temperament_class://乐育区
                openWebViewIsTransparent(MUSIC_SCHOOL);
                break;

            case R.id.iv_little_helper_food_art_class://食育区
                openWebViewIsTransparent(FOODS_SCHOOL);
                break;

            case R.id.iv_little_helper_children_growth_parts://儿童成长区
                openWebViewIsTransparent(CHILDREN_AREA);
                break;

            case R.id.iv_little_helper_rest_parts://休憩区
                openWebViewIsTransparent(REST_AREA);
                break;

            case R.id.iv_little_helper_educate_medical_class://医护教育
                openWebViewIsTransparent(MEDICAL_EDUCATION);
                break;

            case R.id.iv_little_helper_goods_parts://商品区
                EventBus.getDefault().post(new BackHomePageEvent(2));
                finish();
                break;

            case R.id.iv_little_helper_intellect_morning_check_machine://智能早检机器人
                openWebViewIsTransparent(INTELLECT_ROBOT);
                break;

            case R.id.iv_little_helper_draw_art_class://美育区
                openWebViewIsTransparent(ART_COURSE);
                break;

            default:
                break;
        }
    }

    /**
     * 打开小助手页面
     * @param url 页面地址
     */
    private void openWebViewActivity(String url) {
        String summaryId = "summaryId=" + getIntent().getIntExtra("summaryId", 0);
        StringBuilder sbUrl = new StringBuilder();
        sbUrl.append(url);
        sbUrl.append("?");
        sbUrl.append(summaryId);
        sbUrl.append("&studentId=");
        sbUrl.append(Constants.STUID);
        sbUrl.append("&schoolType=");
        sbUrl.append(Constants.SCHOOLTYPE);
        sbUrl.append("&token=");
        sbUrl.append(SpUtils.getInstance().get("access_token", ""));
        WebViewActivity.open(mContext, "", sbUrl.toString(), false, 257);
    }

    /**
     * 以透明背景打开webview页面
     * @param url 页面地址
     */
    private void openWebViewIsTransparent(String url) {
        // For example, RECEPTION with a summaryId extra of 12 becomes the H5 base +
        // "reception.html?summaryId=12&studentId=" followed by Constants.STUID, "&schoolType=",
        // Constants.SCHOOLTYPE and "&token=" plus the stored access_token; an absent summaryId
        // gives summaryId=0, and a missing token falls back to the default "".
        String summaryId = "summaryId=" + getIntent().getIntExtra("summaryId", 0);
        StringBuilder sbUrl = new StringBuilder();
        sbUrl.append(url);
        sbUrl.append("?");
        sbUrl.append(summaryId);
        sbUrl.append("&studentId=");
        sbUrl.append(Constants.STUID);
        sbUrl.append("&schoolType=");
        sbUrl.append(Constants.SCHOOLTYPE);
        sbUrl.append("&token=");
        sbUrl.append(SpUtils.getInstance().get("access_token", ""));
        WebViewActivity.open(mContext, "", sbUrl.toString(), false, true, 257);
    }

    @Override
    public void onSuccess(SignInSuccessBean result) {
        // Expects the result to carry data; a value of 0 means nothing was awarded and no toast
        // appears, while a value such as 5 shows the practice_task_success_tip text with 5
        // appended.
        int cultivationValue = result.getData().getCultivationValue();//本次任务完成奖励的培养值
        if (cultivationValue != 0) {
            ToastUtils.show(AppUtils.getIdString(R.string.practice_task_success_tip) + cultivationValue);
        }
    }

    /**
     * Errors from the task request are ignored; the tiles work the same whether or not that
     * request succeeds.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {

    }
}
