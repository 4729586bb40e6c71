/*
 * Shows one child's developmental-milestone test report and lets the user switch to another report
 * from a month drop-down, share an image of the report, or open the medical-visit screen. init
 * wires the views and list adapters, then asks the presenter for the month list. getDataList marks
 * the month that matches the launching summaryId and requests that report, and getOtherDetail
 * fills the header, pie chart and lists. Picking a month shows a loading dialog and repeats the
 * detail request. onError closes the dialog and puts back the title of the last report that
 * loaded.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import com.ralratro.app.growthpie.ui.adapter.MilestoneDemandAdapter;
import com.ralratro.app.growthpie.ui.adapter.MilestoneDetailsGoodAdapter;
import com.ralratro.app.growthpie.ui.adapter.MilestoneNoAdapter;
import com.ralratro.app.growthpie.ui.home.model.MilestoneModel;
import com.ralratro.app.growthpie.ui.home.presenter.MilestoneDetailsPresenter;
import com.ralratro.app.growthpie.ui.home.view.IMilestoneDetailsView;
import com.ralratro.app.growthpie.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * 档案-发育年龄测试报告详情界面
 */
public class MilestoneTestDetailsActivity
        extends BaseActivity<MilestoneModel, IMilestoneDetailsView, MilestoneDetailsPresenter>
        implements IMilestoneDetailsView {
    private TextView titleTv;   // 标题
    private TextView topNameTv;
    private TextView nameTv;    // 姓名
    private TextView sexTv; // 性别
    private TextView birthdayTv;    // 生日
    private TextView birthWeeksTv;  // 出生周数
    private TextView heightTv;  // 身高
    private TextView weightTv;  // 体重

    private TextView reportTv;  // 测试报告
    private TextView timeTv;    // 完成时间

    /**
     * List of mastered items, hidden when the report has none.
     */
    private BaseQuickRecyclerView alreadyHandleRv;
    private MilestoneDetailsGoodAdapter handleAdapter;
    private ShareUtils mShareUtils;
    private Bitmap mBitmap;

    /**
     * Heading shown or hidden together with alreadyHandleRv.
     */
    private TextView tv_good;
    /**
     * Heading shown or hidden together with rv_noPerformance.
     */
    private TextView tv_improve;
    private BaseQuickRecyclerView rv_noPerformance;
    /**
     * Same adapter class as handleAdapter but put in "not handled" mode; it lists the report's
     * noPerformance items.
     */
    private MilestoneDetailsGoodAdapter noHandleAdapter;
    /**
     * Lists the report's noGrasp items; its list is never hidden.
     */
    private MilestoneNoAdapter notHandleAdapter;
    private ImageView iv_milestone_type;


    private PieChartView pcv_demo;

    private MilestoneDemandAdapter mMilestoneDemandAdapter;

    private TextView tv_yuyue;
    private Animation showAnim; // 展开动画

    /**
     * Passes only summaryId, so init reads studentId, schoolType and questionsType as their
     * default of 0 when the month list is requested.
     */
    public static void open(Context context, int summaryId) {
        Intent intent = new Intent(context, MilestoneTestDetailsActivity.class);
        intent.putExtra("summaryId",summaryId);
        context.startActivity(intent);
    }

    public static void open(Context context, int summaryId,int studentId,int schoolType,int questionsType){
        Intent intent = new Intent(context, MilestoneTestDetailsActivity.class);
        intent.putExtra("summaryId",summaryId);
        intent.putExtra("studentId",studentId);
        intent.putExtra("schoolType",schoolType);
        intent.putExtra("questionsType",questionsType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_milestone_test_details;
    }

    @Override
    public IMilestoneDetailsView createView() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the app-wide share API so a share started from mShareUtils can
        // finish its callback.
        App.getInstance().getUMShareApi().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The share bitmap can be a full-length copy of the report, so its pixels are released
        // here rather than left to the collector.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        super.onDestroy();
    }

    @Override
    protected void init() {
        mShareUtils = ShareUtils.newInstance();

        titleTv = (TextView) findViewById(R.id.tv_milestone_details_title);
        titleIv = (ImageView) findViewById(R.id.iv_milestone_details_title);
        topNameTv = (TextView) findViewById(R.id.tv_milestone_details_top_name);
        reportTv = (TextView) findViewById(R.id.tv_milestone_details_report);
        timeTv = (TextView) findViewById(R.id.tv_milestone_details_time);
        // Applies the status-bar height to the title row's grandparent, so the header draws below
        // the status bar.
        ViewUtils.setViewTopStatusBarsHeight(this, ((View) findViewById(R.id.ll_milestone_details_title).getParent()
                .getParent()));
        nameTv = (TextView) findViewById(R.id.tv_milestone_details_name);
        sexTv = (TextView) findViewById(R.id.tv_milestone_details_sex);
        birthdayTv = (TextView) findViewById(R.id.tv_milestone_details_birthday);
        birthWeeksTv = (TextView) findViewById(R.id.tv_milestone_details_birth_weeks);
        heightTv = (TextView) findViewById(R.id.tv_milestone_details_height);
        weightTv = (TextView) findViewById(R.id.tv_milestone_details_weight);

        tv_yuyue = (TextView) findViewById(R.id.tv_yuyue);

        iv_milestone_type = (ImageView) findViewById(R.id.iv_milestone_type);
        pcv_demo = (PieChartView) findViewById(R.id.pcv_demo);

        //未掌握
        BaseQuickRecyclerView notHandleRV = (BaseQuickRecyclerView) findViewById(R.id.rv_milestone_details_not_handle);
        notHandleRV.setAdapter(notHandleAdapter = new MilestoneNoAdapter());
        tv_good = (TextView) findViewById(R.id.tv_good);
        alreadyHandleRv = (BaseQuickRecyclerView) findViewById(R.id.rv_milestone_details_already_handle);
        alreadyHandleRv.setAdapter(handleAdapter = new MilestoneDetailsGoodAdapter());
        // true marks this adapter's rows as mastered items; noHandleAdapter below gets false.
        handleAdapter.setHandle(true);

        tv_improve = (TextView) findViewById(R.id.tv_improve);
        rv_noPerformance = (BaseQuickRecyclerView) findViewById(R.id.rv_noPerformance);
        rv_noPerformance.setAdapter(noHandleAdapter = new MilestoneDetailsGoodAdapter());
        noHandleAdapter.setHandle(false);

        BaseQuickRecyclerView rv_demand = (BaseQuickRecyclerView) findViewById(R.id.rv_demand);
        rv_demand.setAdapter(mMilestoneDemandAdapter = new MilestoneDemandAdapter());


        titleTv.setText("档案");
        // Must run before the title click listener can fire, because that listener uses
        // monthDialog and showAnim, which are created here.
        initMonth();

        ViewUtils.setOnClickListener(findViewById(R.id.iv_milestone_details_back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.ll_milestone_details_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared only when the close animation ends, so taps while the
                // drop-down is open or still closing are ignored and the arrow never rotates
                // twice.
                if (!isShowSelectMonthDialog) { // 如果不在显示中
                    isShowSelectMonthDialog = true;
                    titleIv.startAnimation(showAnim);   // 执行展开动画
                    monthDialog.showAsDropDown(findViewById(R.id.ll_milestone_details_title));
                }
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.iv_milestone_details_share), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bitmap is built lazily and cached. getOtherDetail sets it back to null, so
                // the first share after each load draws the new report.
                if (mBitmap == null) {
                    createShareBitmap();
                }
                mShareUtils.shareBitmap(mBitmap);
            }
        });

        // 预约就医
        tv_yuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MedicalVisitsActivity.open(mContext);
            }
        });
        // With no extras, all three values default to 0. The reply arrives in getDataList, which
        // then loads the report itself.
        int type = getIntent().getIntExtra("questionsType",0);
        presenter.getMilestoneTitleMonthList(getIntent().getIntExtra("studentId",0), getIntent().getIntExtra("schoolType",0), type);
    }

    private void initMonth() {
        monthDialog = new MilestoneDetailsMonthDialog();
        monthDialog.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<MilestonePreviouslyBean.DataBean>() {
            @Override
            public void onItemClick(View view, MilestonePreviouslyBean.DataBean item, int position) {
                // The title changes at once, before the request ends. If the request fails,
                // onError puts back mShownTitle.
                showLoadingDialog();
                titleTv.setText(item.getTitle() + AppUtils.getIdString(R.string.home_manual_menu_milestone));
                presenter.getMilestoneOtherDetails(item.getSummaryId());
            }
        });

        // 月份列表的关闭事件监听，需要执行关闭动画
        monthDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The close animation's end listener resets isShowSelectMonthDialog, which allows
                // the drop-down to open again.
                titleIv.startAnimation(closeAnim);  // 执行关闭动画
            }
        });
        showAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_0_180); // 展开动画
        closeAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_180_0);    // 关闭动画
        closeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isShowSelectMonthDialog = false;    // 如果关闭动画执行完毕了就不再显示中了
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Built on the first share tap after a report loads and reused until the next load. The
     * layout must already be measured, because a zero width or height makes Bitmap.createBitmap
     * throw.
     */
    private void createShareBitmap() {
        NestedScrollView sv = (NestedScrollView) findViewById(R.id.sv_milestone_details_container);
        // The height is the sum of the measured heights of the scroll view's children, so the
        // image holds the whole scrollable report and not just the part on screen.
        int height = 0;
        for (int i = 0; i < sv.getChildCount(); i++) {
            height += sv.getChildAt(i).getMeasuredHeight();
        }

        int width = sv.getMeasuredWidth();
        // RGB_565 has no alpha, so the background colour is painted first. The top background view
        // and then the scroll view are drawn at the same origin on top of it.
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawColor(AppUtils.getIdColor(R.color.colorF5F5F5));
        findViewById(R.id.iv_milestone_details_top_bg).draw(canvas);
        sv.draw(canvas);
    }

    // 其它月份数据
    @Override
    public void getOtherDetail(MilestoneOtherDetailsBean.DataBean data) {
        closeLoadingDialog();
        // Clears the cached share image so that the next share tap rebuilds it from this report.
        mBitmap = null;
        // Saves the title that was set before this request, the month text from the drop-down or
        // from getDataList, so onError can restore it after a later failure.
        mShownTitle = titleTv.getText();

        final MilestoneOtherDetailsBean.DataBean.StudentInfoBean studentInfoBean
                = data.getStudentInfo();
        nameTv.setText(studentInfoBean.getName());
        topNameTv.setText(studentInfoBean.getName());
        reportTv.setText(studentInfoBean.getQuestionsTime());
        timeTv.setText(studentInfoBean.getCreateTime());
        sexTv.setText(studentInfoBean.getSex());
        birthdayTv.setText(studentInfoBean.getBirthday());
        String weeks = "";
        // Example: week 38, day 2 gives "38周2天". Week 0, day 5 gives only "5天".
        if (studentInfoBean.getGestationWeek() > 0) {
            weeks = String.format("%d周%d天", studentInfoBean.getGestationWeek(), studentInfoBean.getGestationDay());
        } else {
            weeks = String.format("%d天", studentInfoBean.getGestationDay());
        }
        birthWeeksTv.setText(weeks);
        heightTv.setText(String.format("%dcm", studentInfoBean.getHeight()));
        weightTv.setText(String.format("%dkg", studentInfoBean.getWeight()));

        // Each count arrives as a string and must parse as a number. A null or non-numeric value
        // makes parseFloat throw before any list is filled.
        setPieData(Float.parseFloat(data.getGoodCount()), Float.parseFloat(data.getEffortCount()), Float.parseFloat(data.getPerfectCount()));

        // 未掌握
        notHandleAdapter.update(data.getNoGrasp());

        // 已掌握
        handleAdapter.update(data.getPerformance());

        // 需要努力
        noHandleAdapter.update(data.getNoPerformance());

        // 针对需求
        mMilestoneDemandAdapter.update(data.getDemand());

        //有已掌握才显示
        if (data.getPerformance() != null && data.getPerformance().size() != 0) {
            tv_good.setVisibility(View.VISIBLE);
            alreadyHandleRv.setVisibility(View.VISIBLE);
        }else {
            tv_good.setVisibility(View.GONE);
            alreadyHandleRv.setVisibility(View.GONE);
        }

        if (data.getNoPerformance() != null && data.getNoPerformance().size() != 0) {
            tv_improve.setVisibility(View.VISIBLE);
            rv_noPerformance.setVisibility(View.VISIBLE);
        }else {
            tv_improve.setVisibility(View.GONE);
            rv_noPerformance.setVisibility(View.GONE);
        }
        // Only types "2", "3" and "4" set an icon. Any other value leaves the previous icon, or
        // the layout's icon, in place.
        if ("2".equals(data.getQuestionsType())){
            //脑发育
            iv_milestone_type.setImageDrawable(getResources().getDrawable(R.drawable.ico_mile_naofayu));
        }else if ("3".equals(data.getQuestionsType())){
            //粗大动作
            iv_milestone_type.setImageDrawable(getResources().getDrawable(R.drawable.ico_mile_cuda));
        }else if ("4".equals(data.getQuestionsType())){
            iv_milestone_type.setImageDrawable(getResources().getDrawable(R.drawable.ico_mile_jingxi));
        }
    }

    /**
     * The three slices take the good, effort and perfect counts in that order. The chart sizes
     * each slice by its share of the total, so for example counts of 2, 1 and 1 fill half, a
     * quarter and a quarter.
     */
    private void setPieData(float v, float v1, float v2) {

        List<SliceValue> pieData = new ArrayList<>();
        pieData.add(new SliceValue(v, getResources().getColor(R.color.color1FA62A)));
        pieData.add(new SliceValue(v1, Color.BLUE));
        pieData.add(new SliceValue(v2, Color.RED));
        PieChartData data = new PieChartData(pieData);
        data.setSlicesSpacing(0);
        pcv_demo.setPieChartData(data);
        pcv_demo.setChartRotationEnabled(true);
    }

    // 月份数据
    @Override
    public void getDataList(List<MilestonePreviouslyBean.DataBean> list) {
        // Starts at -1 so that the first increment gives index 0.
        int selectedPosition = -1;  // 当前选中的位置，找不到时为最后一项

        int summaryId = getIntent().getIntExtra("summaryId",0);
        // Example with three months: a match on the second item stops at 1. No match leaves the
        // last index, 2. An empty list leaves -1.
        for (MilestonePreviouslyBean.DataBean item : list) {
            selectedPosition++;
            if (summaryId == item.getSummaryId()) {
                titleTv.setText(item.getTitle() + AppUtils.getIdString(R.string.home_manual_menu_milestone));
                reportTv.setText(item.getTitle() + AppUtils.getIdString(R.string.growth_test_reports));
                break;
            }
        }

        monthDialog.initMonthList(selectedPosition, list);
        // Always loads the report from the launching intent, even when no month in the list
        // matched it.
        presenter.getMilestoneOtherDetails(summaryId);
    }

    private MilestoneDetailsMonthDialog monthDialog;
    private ImageView titleIv;
    private Animation closeAnim;    // 关闭动画
    /**
     * Set true when the drop-down opens and false only after its close animation ends.
     */
    private boolean isShowSelectMonthDialog = false;    // 是否月份选择框已经在显示中
    private CharSequence mShownTitle;   // title of the last loaded report

    @Override
    public void onError(Throwable e) {
        closeLoadingDialog();
        // It stays null until the first report loads. If the first load fails, the title keeps
        // whatever was last set.
        if (mShownTitle != null) {
            titleTv.setText(mShownTitle);
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(MilestoneDetailsBean.DataBean data) {

    }
}
