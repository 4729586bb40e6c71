/*
 * Portrait counterpart of LittleHelperActivity, with the same tiles, the same H5 pages and the
 * same goods-tile event, and a rotate button that leads back to the landscape screen. init sets up
 * the rotate button, registers the tiles and, when a taskId extra is given, asks the presenter to
 * report the task, whose reply reaches onSuccess. onClick sends each web tile through
 * openWebViewActivity, which adds summaryId, student id, school type and the stored access token
 * to the page URL before opening WebViewActivity. Unlike the landscape screen, init adds no
 * status-bar padding to the layout.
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
public class LittleHelperPortraitActivity extends BaseActivity<HomeModel, ISuccessView<SignInSuccessBean>, HomeManualPresenter> implements ISuccessView<SignInSuccessBean>, View.OnClickListener, CancelAdapt {
    /**
     * Built once at class initialisation from HttpRequest.getH5Url(); the landscape screen holds
     * the same set of constants, so a renamed page must be changed in both classes.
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
     * Opens with no extras, so the new screen uses taskId -1 and summaryId 0.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, LittleHelperPortraitActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_little_portrait_helper;
    }

    /**
     * Reports this screen as portrait, the counterpart of the false returned by
     * LittleHelperActivity.
     */
    @Override
    protected boolean isPortrait() {
        return true;
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected void init() {
        // The rotate button starts LittleHelperActivity and finishes this screen; no extras are
        // forwarded, so a taskId or summaryId given here is not carried across.
        showRightImage(true);
        setRightImageResource(R.drawable.help_rotate_screen);
        setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LittleHelperActivity.open(mContext);
                finish();
            }
        });

        // All eleven tiles route to this activity's onClick; an id added here needs a matching
        // case there, or the tap reaches the default branch and does nothing.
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

        // -1 means no task; any other value is sent to the presenter, and its reply is handled in
        // onSuccess.
        int taskId = getIntent().getIntExtra("taskId", -1);
        if (taskId != -1) {
            presenter.receivePracticeValue(taskId);
        }
    }

    /**
     * Dispatches on the view id: ten tiles open their page, and the goods tile posts
     * BackHomePageEvent(2) to the default EventBus and finishes instead of opening a page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_little_helper_front_desk://智能前台
                openWebViewActivity(RECEPTION);
                break;

            case R.id.iv_little_helper_brand_intro://品牌介绍
                openWebViewActivity(BRAND_INTRODUCTION);
                break;

            case R.id.iv_little_helper_device_parts://家电区
                openWebViewActivity(APPLIANCE_AREA);
                break;

            case R.id.iv_little_helper_temperament_class://乐育区
                openWebViewActivity(MUSIC_SCHOOL);
                break;

            case R.id.iv_little_helper_food_art_class://食育区
                openWebViewActivity(FOODS_SCHOOL);
                break;

            case R.id.iv_little_helper_children_growth_parts://儿童成长区
                openWebViewActivity(CHILDREN_AREA);
                break;

            case R.id.iv_little_helper_rest_parts://休憩区
                openWebViewActivity(REST_AREA);
                break;

            case R.id.iv_little_helper_educate_medical_class://医护教育
                openWebViewActivity(MEDICAL_EDUCATION);
                break;

            case R.id.iv_little_helper_goods_parts://商品区
                EventBus.getDefault().post(new BackHomePageEvent(2));
                finish();
                break;

            case R.id.iv_little_helper_intellect_morning_check_machine://智能早检机器人
                openWebViewActivity(INTELLECT_ROBOT);
                break;

            case R.id.iv_little_helper_draw_art_class://美育区
                openWebViewActivity(ART_COURSE);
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
        // For example, with a summaryId extra of 7 the reception tile opens the H5 base +
        // "reception.html?summaryId=7&studentId=" followed by Constants.STUID, "&schoolType=",
        // Constants.SCHOOLTYPE and "&token=" plus the stored access_token, or the default "" when
        // none is stored.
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
        // Expects the result to carry data; zero means no reward and shows nothing, while a value
        // such as 3 toasts the practice_task_success_tip string with 3 appended.
        int cultivationValue = result.getData().getCultivationValue();
        if (cultivationValue != 0) {
            ToastUtils.show(AppUtils.getIdString(R.string.practice_task_success_tip) + cultivationValue);
        }
    }

    /**
     * Failures of the task request are ignored, and the tiles remain usable.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
