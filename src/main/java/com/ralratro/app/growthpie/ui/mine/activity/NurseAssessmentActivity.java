/*
 * Shows a caregiver's day, week or month assessment for a member whose id and avatar URL come in
 * as intent extras. A radio group maps the chosen period to code 1, 2 or 3 for
 * presenter.getNannyExamine, and init requests the day view at once. onSuccess dispatches on the
 * runtime type of the reply bean and installs a new adapter of the matching kind for the rows. It
 * then calls setViewData to fill the header and to show or hide the summary block. The day branch
 * passes empty summary strings, so setViewData hides the summary there and shows the day-only
 * bottom line instead.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.NurseAssessmentDayBean;
import com.ralratro.app.growthpie.bean.NurseAssessmentMonthBean;
import com.ralratro.app.growthpie.bean.NurseAssessmentWeekBean;
import com.ralratro.app.growthpie.ui.adapter.NurseAssessmentDayAdapter;
import com.ralratro.app.growthpie.ui.adapter.NurseAssessmentMonthAdapter;
import com.ralratro.app.growthpie.ui.adapter.NurseAssessmentWeekAdapter;
import com.ralratro.app.growthpie.ui.mine.model.InviteModel;
import com.ralratro.app.growthpie.ui.mine.presenter.NurseAssessmentPresenter;
import com.ruffian.library.widget.RRadioButton;

import java.util.List;

public class NurseAssessmentActivity
        extends BaseActivity<InviteModel, ISuccessView, NurseAssessmentPresenter>
        implements ISuccessView {

    /**
     * Read inside the checked-change listener to find the selected period.
     */
    private RRadioButton mRbNurseDay, mRbNurseWeek, mRbNurseMonth;
    private BaseQuickRecyclerView mRvNurseDataList;

    /**
     * Taken from the intent in init and reloaded into the avatar view on every setViewData call.
     */
    private String avatar_url;
    /**
     * Exactly one of these two lines is made visible by setViewData: the first when a summary is
     * shown, the second when it is hidden.
     */
    private View mViewLineBottom, mViewDayLineBottom;
    private TextView mTvNurseSummaryTitle, mTvNurseSummaryInfo;

    /**
     * Both extras are read back in init under the same keys; memberId is kept only as a local
     * captured by the radio listener.
     */
    public static void open(Context context, String avatar_url, String memberId) {
        Intent intent = new Intent(context, NurseAssessmentActivity.class);
        intent.putExtra("avatar_url", avatar_url);
        intent.putExtra("memberId", memberId);
        context.startActivity(intent);
    }


    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nurse_assessment;
    }

    @Override
    protected void init() {
        avatar_url = getIntent().getStringExtra("avatar_url");
        // Final so the anonymous RadioGroup listener can capture it for later requests.
        final String memberId = getIntent().getStringExtra("memberId");
        setMidTitle("");

        //控制器
        mRbNurseDay = findViewById(R.id.rb_nurse_day);
        mRbNurseWeek = findViewById(R.id.rb_nurse_week);
        mRbNurseMonth = findViewById(R.id.rb_nurse_month);
        //数据列表
        mRvNurseDataList = findViewById(R.id.rv_nurse_data_list);

        //底部线条
        mViewLineBottom = findViewById(R.id.view_line_bottom);
        mViewDayLineBottom = findViewById(R.id.view_day_line_bottom);

        //周，月 总结
        mTvNurseSummaryTitle = findViewById(R.id.tv_nurse_summary_title);
        mTvNurseSummaryInfo = findViewById(R.id.tv_nurse_summary_info);


        RadioGroup rgNurseChose = findViewById(R.id.rg_nurse_chose);
        // Ignores the checked id argument and tests each button instead. Day sends 1, week 2 and
        // month 3; if none is checked, no request is made.
        rgNurseChose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (mRbNurseDay.isChecked()) {
                    presenter.getNannyExamine(1, memberId);
                } else if (mRbNurseWeek.isChecked()) {
                    presenter.getNannyExamine(2, memberId);
                } else if (mRbNurseMonth.isChecked()) {
                    presenter.getNannyExamine(3, memberId);
                }
            }
        });
        // Initial day request. The checked-change listener runs only when the selection changes,
        // so without this call nothing would load at start.
        presenter.getNannyExamine(1, memberId);
    }


    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(Object bean) {
        // Any reply of another type falls through all branches and leaves the screen unchanged.
        if (bean instanceof NurseAssessmentDayBean) {
            //日
            mRvNurseDataList.removeAllViews();
            NurseAssessmentDayBean.DataBean nannyExamineDayBean = ((NurseAssessmentDayBean) bean).getData();
            List<NurseAssessmentDayBean.DataBean.ListBean> nannyExamineListDayBeans = nannyExamineDayBean.getList();
            // A new adapter is made per reply because each period shows its rows with a different
            // adapter class.
            NurseAssessmentDayAdapter nurseDayAdapter = new NurseAssessmentDayAdapter();
            mRvNurseDataList.setAdapter(nurseDayAdapter);
            nurseDayAdapter.update(nannyExamineListDayBeans);

            // The last two arguments are empty, which makes setViewData hide the summary title and
            // text for the day view.
            setViewData(nannyExamineDayBean.getUserRole(), nannyExamineDayBean.getLevelText(), nannyExamineDayBean.getTotalScore(), AppUtils.getIdString(R.string.day_score_), "", "");
        } else if (bean instanceof NurseAssessmentWeekBean) {
            //周
            mRvNurseDataList.removeAllViews();
            NurseAssessmentWeekBean nannyExamineWeekBean = (NurseAssessmentWeekBean) bean;
            NurseAssessmentWeekAdapter nurseWeekAdapter = new NurseAssessmentWeekAdapter();
            mRvNurseDataList.setAdapter(nurseWeekAdapter);
            NurseAssessmentWeekBean.DataBean nannyExamineWeekBeanData = nannyExamineWeekBean.getData();
            nurseWeekAdapter.update(nannyExamineWeekBeanData.getList());
            setViewData(nannyExamineWeekBeanData.getUserRole(),
                    nannyExamineWeekBeanData.getLevelText(),
                    nannyExamineWeekBeanData.getTotalScore(),
                    AppUtils.getIdString(R.string.average_score_week_),
                    AppUtils.getIdString(R.string.summary_of_week),
                    nannyExamineWeekBeanData.getSummaryText());

            // When the summary text is non-empty, these lines repeat what setViewData already set.
            // When it is empty, they make the title and the empty info visible again after
            // setViewData hid them. The bottom lines keep the hidden-summary state either way.
            mTvNurseSummaryTitle.setVisibility(View.VISIBLE);
            mTvNurseSummaryInfo.setVisibility(View.VISIBLE);
            mTvNurseSummaryTitle.setText(AppUtils.getIdString(R.string.summary_of_week));
            mTvNurseSummaryInfo.setText(nannyExamineWeekBeanData.getSummaryText());

        } else if (bean instanceof NurseAssessmentMonthBean) {
            //月
            mRvNurseDataList.removeAllViews();
            // Unlike the week branch, summary visibility here is decided only by setViewData.
            NurseAssessmentMonthBean nannyExamineMonthBean = (NurseAssessmentMonthBean) bean;
            NurseAssessmentMonthAdapter nurseMonthAdapter = new NurseAssessmentMonthAdapter();
            mRvNurseDataList.setAdapter(nurseMonthAdapter);
            NurseAssessmentMonthBean.DataBean nannyExamineMonthBeanData = nannyExamineMonthBean.getData();
            nurseMonthAdapter.update(nannyExamineMonthBeanData.getList());
            setViewData(nannyExamineMonthBeanData.getUserRole(),
                    nannyExamineMonthBeanData.getLevelText(),
                    nannyExamineMonthBeanData.getTotalScore(),
                    AppUtils.getIdString(R.string.average_score_month_),
                    AppUtils.getIdString(R.string.summary_of_month_report),
                    nannyExamineMonthBeanData.getSummaryText());
        }
    }


    /*
     * 设置界面上的数据
     * @param nanny_name
     * @param level_name
     * @param rating_name
     * @param average_score_
     * @param summary_of_month_report
     * @param summary_text
     */
    private void setViewData(String nanny_name, String level_name, String rating_name,
                             String average_score_, String summary_of_month_report, String summary_text) {
        // The avatar view is looked up and reloaded on every reply, not cached in a field.
        CircleCornerImageView ivNurseAvatar = findViewById(R.id.iv_nurse_avatar);
        GlideUtils.loadWithActivity(avatar_url, this, ivNurseAvatar);
        setText(R.id.tv_nurse_role_name, nanny_name);
        setText(R.id.tv_nurse_score_title, average_score_);
        setText(R.id.tv_nurse_level_name, level_name);
        setText(R.id.tv_nurse_score_name, rating_name);

        // The summary is shown only when both its title and text are non-empty. For example, a
        // month reply with an empty summary text hides both views and swaps to the day-style
        // bottom line.
        if (TextUtils.isEmpty(summary_of_month_report) || TextUtils.isEmpty(summary_text)) {
            mTvNurseSummaryTitle.setVisibility(View.GONE);
            mTvNurseSummaryInfo.setVisibility(View.GONE);
            mViewLineBottom.setVisibility(View.GONE);
            mViewDayLineBottom.setVisibility(View.VISIBLE);
        } else {
            mViewLineBottom.setVisibility(View.VISIBLE);
            mViewDayLineBottom.setVisibility(View.GONE);
            mTvNurseSummaryTitle.setVisibility(View.VISIBLE);
            mTvNurseSummaryInfo.setVisibility(View.VISIBLE);
            mTvNurseSummaryTitle.setText(summary_of_month_report);
            mTvNurseSummaryInfo.setText(summary_text);
        }
    }
}
