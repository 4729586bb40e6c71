/*
 * Shows one milestone evaluation report, lets the user switch to earlier reports and shares the
 * page as an image. init() binds the views and adapters, then asks the presenter for the student's
 * report list. getDataList() fills the month dropdown, sets the titles and requests details for
 * the intent's summaryId, and onSuccess() then fills the views. Picking a month repeats the
 * details request with that item's summaryId. The share image is cached in mBitmap, cleared when
 * new details arrive and recycled in onDestroy(), while isShowSelectMonthDialog ties the dropdown
 * to the arrow animations.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.ralratro.app.common.App;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MilestoneDetailsBean;
import com.ralratro.app.growthpie.bean.MilestoneOtherDetailsBean;
import com.ralratro.app.growthpie.bean.MilestonePreviouslyBean;
import com.ralratro.app.growthpie.dialog.MilestoneDetailsMonthDialog;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.adapter.MilestoneDetailsHandleAdapter;
import com.ralratro.app.growthpie.ui.adapter.MilestoneDetailsTrainAdapter;
import com.ralratro.app.growthpie.ui.home.model.MilestoneModel;
import com.ralratro.app.growthpie.ui.home.presenter.MilestoneDetailsPresenter;
import com.ralratro.app.growthpie.ui.home.view.IMilestoneDetailsView;
import com.ralratro.app.growthpie.utils.ShareUtils;
import com.ralratro.app.growthpie.widget.PureColorProgressBar;

import java.util.List;

/**
 * Description 里程碑测评详情
 */
public class MilestoneDetailsActivity extends BaseActivity<MilestoneModel, IMilestoneDetailsView, MilestoneDetailsPresenter> implements IMilestoneDetailsView {
    /**
     * 头部布局标题
     */
    private TextView titleTv;
    /**
     * 测评标题指示
     */
    private ImageView titleIv;
    /**
     * 顶部名字
     */
    private TextView topNameTv;
    /**
     * 测评报告
     */
    private TextView reportTv;
    /**
     * 测评日期时间
     */
    private TextView timeTv;
    /**
     * 名字
     */
    private TextView nameTv;
    /**
     * 性别
     */
    private TextView sexTv;
    /**
     * 生日
     */
    private TextView birthdayTv;
    /**
     * 出生周数
     */
    private TextView birthWeeksTv;
    /**
     * 身高
     */
    private TextView heightTv;
    /**
     * 体重
     */
    private TextView weightTv;
    /**
     * 大运动得分进度条
     */
    private PureColorProgressBar bigActionScorePb;
    /**
     * 大运动评语
     */
    private TextView bigActionScoreTv;
    /**
     * 精细动作得分进度条
     */
    private PureColorProgressBar nicetyMotionScorePb;
    /**
     * 精细动作评语
     */
    private TextView nicetyMotionScoreTv;
    /**
     * 语言行为得分进度条
     */
    private PureColorProgressBar languagePerformanceScorePb;
    /**
     * 语言行为评语
     */
    private TextView languagePerformanceScoreTv;
    /**
     * 社会认知得分进度条
     */
    private PureColorProgressBar socialPerceiveScorePb;
    /**
     * 社会认知评语
     */
    private TextView socialPerceiveScoreTv;
    /**
     * 社会情感得分进度条
     */
    private PureColorProgressBar socialSentimentsScorePb;
    /**
     * 社会情感评语
     */
    private TextView socialSentimentsScoreTv;
    /**
     * 尚未掌握的适配器
     */
    private MilestoneDetailsHandleAdapter notHandleAdapter;
    /**
     * 已经掌握的适配器
     */
    private MilestoneDetailsHandleAdapter handleAdapter;
    /**
     * 每周能力训练适配器
     */
    private MilestoneDetailsTrainAdapter trainAdapter;
    /**
     * 日期选择
     */
    private MilestoneDetailsMonthDialog monthDialog;
    /**
     * 是否显示日期弹框
     */
    private boolean isShowSelectMonthDialog = false;
    /**
     * 图标动画
     */
    private Animation showAnim, closeAnim;
    /**
     * 分享
     */
    private ShareUtils mShareUtils;
    /**
     * 图片
     */
    private Bitmap mBitmap;


    /**
     * 打开
     */
    public static void open(Context context, int summaryId) {
        // Callers that have only a summaryId get the student and school type currently held in
        // Constants.
        open(context, summaryId, Constants.STUID, Constants.SCHOOLTYPE);
    }

    /**
     * 打开
     */
    public static void open(Context context, int summaryId, int studentId, int schoolType) {
        Intent intent = new Intent(context, MilestoneDetailsActivity.class);
        // These keys are read back later: summaryId in getDataList(), and studentId and schoolType
        // at the end of init(). A missing key reads as 0.
        intent.putExtra("summaryId", summaryId);
        intent.putExtra("studentId", studentId);
        intent.putExtra("schoolType", schoolType);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed to the share API obtained from App as well as to the superclass.
        App.getInstance().getUMShareApi().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Recycling frees the pixels of the share image. mBitmap is null when nothing was shared,
        // and the isRecycled check avoids recycling it twice.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_milestone_details;
    }

    @Override
    protected void init() {
        // The dialog and its listeners are set up before the views are bound. The listeners read
        // titleTv, titleIv and presenter only when they fire, which is after init() has returned.
        monthDialog = new MilestoneDetailsMonthDialog();
        monthDialog.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<MilestonePreviouslyBean.DataBean>() {
            @Override
            public void onItemClick(View view, MilestonePreviouslyBean.DataBean item, int position) {
                // A chosen month shows the loading dialog, updates both titles and reloads details
                // with that item's summaryId. onSuccess() or onError() closes the dialog.
                showLoadingDialog();
                titleTv.setText(item.getTitle());
                reportTv.setText(item.getTitle() + AppUtils.getIdString(R.string.growth_test_reports));
                presenter.getMilestoneDetails(item.getSummaryId());
            }
        });
        monthDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal only starts the reverse rotation. The open flag is cleared when that
                // animation ends.
                titleIv.startAnimation(closeAnim);
            }
        });

        // showAnim runs on titleIv when the dropdown opens, and closeAnim runs when it is
        // dismissed.
        showAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_0_180);
        closeAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_180_0);
        closeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Because the flag is cleared here and not in onDismiss, taps on the title during
                // the closing rotation are ignored.
                isShowSelectMonthDialog = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mShareUtils = ShareUtils.newInstance();

        titleTv = findViewById(R.id.tv_milestone_details_title);
        titleIv = findViewById(R.id.iv_milestone_details_title);
        topNameTv = findViewById(R.id.tv_milestone_details_top_name);
        reportTv = findViewById(R.id.tv_milestone_details_report);
        timeTv = findViewById(R.id.tv_milestone_details_time);

        // The view passed to ViewUtils for the status bar height is the title row's grandparent,
        // not the row itself.
        ViewUtils.setViewTopStatusBarsHeight(this, (View) findViewById(R.id.ll_milestone_details_title).getParent().getParent());

        nameTv = findViewById(R.id.tv_milestone_details_name);
        sexTv = findViewById(R.id.tv_milestone_details_sex);
        birthdayTv = findViewById(R.id.tv_milestone_details_birthday);
        birthWeeksTv = findViewById(R.id.tv_milestone_details_birth_weeks);
        heightTv = findViewById(R.id.tv_milestone_details_height);
        weightTv = findViewById(R.id.tv_milestone_details_weight);

        bigActionScorePb = findViewById(R.id.pb_milestone_details_big_action_score);
        bigActionScoreTv = findViewById(R.id.tv_milestone_details_big_action_score);
        nicetyMotionScorePb = findViewById(R.id.pb_milestone_details_nicety_motion_score);
        nicetyMotionScoreTv = findViewById(R.id.tv_milestone_details_nicety_motion_score);
        languagePerformanceScorePb = findViewById(R.id.pb_milestone_details_language_performance_score);
        languagePerformanceScoreTv = findViewById(R.id.tv_milestone_details_language_performance_score);
        socialPerceiveScorePb = findViewById(R.id.pb_milestone_details_social_perceive_score);
        socialPerceiveScoreTv = findViewById(R.id.tv_milestone_details_social_perceive_score);
        socialSentimentsScorePb = findViewById(R.id.pb_milestone_details_social_sentiments_score);
        socialSentimentsScoreTv = findViewById(R.id.tv_milestone_details_social_sentiments_score);

        BaseQuickRecyclerView rv = findViewById(R.id.rv_milestone_details_not_handle);
        // Assigning the field inside setAdapter keeps the field and the list on the same adapter.
        // One RecyclerView variable is reused for all three lists.
        rv.setAdapter(notHandleAdapter = new MilestoneDetailsHandleAdapter());
        rv = findViewById(R.id.rv_milestone_details_already_handle);
        rv.setAdapter(handleAdapter = new MilestoneDetailsHandleAdapter());
        // Only the second adapter is marked as handled, which is what sets the mastered list apart
        // from the not-mastered one. Both lists stay empty until onSuccess().
        handleAdapter.setHandle(true);
        rv = findViewById(R.id.rv_milestone_details_ability_train);
        rv.setAdapter(trainAdapter = new MilestoneDetailsTrainAdapter());
        // Five fixed rows are added in the same order as the five score areas. onSuccess() later
        // supplies their weekly data through setWeekSportBeanList.
        trainAdapter.add(AppUtils.getIdString(R.string.big_action));
        trainAdapter.add(AppUtils.getIdString(R.string.nicety_motion));
        trainAdapter.add(AppUtils.getIdString(R.string.language_performance));
        trainAdapter.add(AppUtils.getIdString(R.string.social_perceive));
        trainAdapter.add(AppUtils.getIdString(R.string.social_sentiments));

        ViewUtils.setOnClickListener(findViewById(R.id.iv_milestone_details_back), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.ll_milestone_details_title), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag blocks a second showAsDropDown while the dropdown is open or its
                // closing rotation is still running.
                if (!isShowSelectMonthDialog) {
                    isShowSelectMonthDialog = true;
                    titleIv.startAnimation(showAnim);
                    monthDialog.showAsDropDown(findViewById(R.id.ll_milestone_details_title));
                }
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_milestone_details_share), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bitmap is built on the first share and then reused for every later share
                // until another report is loaded.
                if (mBitmap == null) {
                    createShareBitmap();
                }
                mShareUtils.shareBitmap(mBitmap);
            }
        });

        // This runs last so every view and adapter is bound before getDataList() is called back.
        // Missing extras are sent as 0, and the final 1 is passed through unchanged.
        presenter.getMilestoneTitleMonthList(getIntent().getIntExtra("studentId", 0), getIntent().getIntExtra("schoolType", 0), 1);
    }

    /**
     * 创建分享图片
     */
    private void createShareBitmap() {
        // The image covers the whole scroll content, not just the visible part. Its height is the
        // sum of the container children's measured heights, so this must run after layout.
        NestedScrollView container = findViewById(R.id.sv_milestone_details_container);
        int height = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            height += container.getChildAt(i).getMeasuredHeight();
        }
        // RGB_565 has no alpha channel, so the canvas is filled with the page colour first. A zero
        // width or height makes createBitmap throw IllegalArgumentException.
        mBitmap = Bitmap.createBitmap(container.getMeasuredWidth(), height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawColor(AppUtils.getIdColor(R.color.colorF5F5F5));
        // The top background view is drawn first and the scroll container over it, both starting
        // at the canvas origin.
        findViewById(R.id.iv_milestone_details_top_bg).draw(canvas);
        container.draw(canvas);
    }

    /**
     * 获取日期列表
     */
    @Override
    public void getDataList(List<MilestonePreviouslyBean.DataBean> dataList) {
        // headValue ends as the zero-based index of the entry whose summaryId matches the intent.
        // For example, a match on the third entry gives 2, and an empty list leaves it at -1.
        int summaryId = getIntent().getIntExtra("summaryId", 0);
        int headValue = -1;
        for (MilestonePreviouslyBean.DataBean dataBean : dataList) {
            headValue++;
            if (summaryId == dataBean.getSummaryId()) {
                // The titles are set only from the matching entry. Otherwise they keep whatever
                // text they had before.
                titleTv.setText(dataBean.getTitle() + AppUtils.getIdString(R.string.home_manual_menu_milestone));
                reportTv.setText(dataBean.getTitle() + AppUtils.getIdString(R.string.growth_test_reports));
                break;
            }
        }
        // The dropdown receives that index and the whole list. Details are then loaded for the
        // intent's summaryId, not for a dropdown choice.
        monthDialog.initMonthList(headValue, dataList);
        presenter.getMilestoneDetails(summaryId);
    }

    /**
     * 获取里程碑详情数据成功
     */
    @Override
    public void onSuccess(MilestoneDetailsBean.DataBean dataBean) {
        // studentInfo and each of the five score sections are dereferenced without null checks, so
        // the response must contain all of them.
        MilestoneDetailsBean.DataBean.StudentInfoBean studentInfo = dataBean.getStudentInfo();

        //设置用户信息
        nameTv.setText(studentInfo.getName());
        topNameTv.setText(studentInfo.getName());
        timeTv.setText(studentInfo.getCreateTime());
        sexTv.setText(studentInfo.getSex());
        birthdayTv.setText(studentInfo.getBirthday());
        // With a positive week count both parts are shown, so 38 weeks and 2 days give 38周2天. A
        // week count of 0 shows only the days.
        birthWeeksTv.setText(studentInfo.getGestationWeek() > 0 ? String.format("%d周%d天", studentInfo.getGestationWeek(), studentInfo.getGestationDay()) : String.format("%d天", studentInfo.getGestationDay()));
        // %d accepts only integral values, so height and weight appear as whole numbers with the
        // unit appended.
        heightTv.setText(String.format("%dcm", studentInfo.getHeight()));
        weightTv.setText(String.format("%dkg", studentInfo.getWeight()));

        //设置分数
        bigActionScoreTv.setText(dataBean.getSport().getComment());
        // Each score is scaled by 10, so 7 gives progress 70.
        bigActionScorePb.setProgress(dataBean.getSport().getTotalScore() * 10);
        nicetyMotionScorePb.setProgress(dataBean.getFine().getTotalScore() * 10);
        nicetyMotionScoreTv.setText(dataBean.getFine().getComment());
        languagePerformanceScorePb.setProgress(dataBean.getLanguage().getTotalScore() * 10);
        languagePerformanceScoreTv.setText(dataBean.getLanguage().getComment());
        socialPerceiveScorePb.setProgress(dataBean.getCognition().getTotalScore() * 10);
        socialPerceiveScoreTv.setText(dataBean.getCognition().getComment());
        socialSentimentsScorePb.setProgress(dataBean.getAffection().getTotalScore() * 10);
        socialSentimentsScoreTv.setText(dataBean.getAffection().getComment());

        // Both lists are replaced with the items of the newly loaded report.
        notHandleAdapter.update(dataBean.getNoGraspList());
        handleAdapter.update(dataBean.getGraspList());
        trainAdapter.setWeekSportBeanList(dataBean.getWeekSport());
        // Dropping the cached image makes the next share rebuild it from the newly filled views.
        mBitmap = null;

        // This closes the loading dialog that a month selection opened.
        closeLoadingDialog();
    }

    /**
     * 获得其他图形数据成功
     */
    @Override
    public void getOtherDetail(MilestoneOtherDetailsBean.DataBean dataBean) {

    }

    /**
     * 里程碑详情数据错误
     */
    @Override
    public void onError(Throwable e) {
        // Only the loading dialog is closed. The views keep whichever report they showed before.
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public IMilestoneDetailsView createView() {
        // The activity itself is the view that the presenter calls back.
        return this;
    }
}
