/*
 * Draws a growth chart for one of three measures over a period picked from a radio group. Each of
 * the three icons sets dataType to 0, 1 or 2, swaps the checked and unchecked drawables and tells
 * the chart to switch measure without a new request. The radio group maps its checked child to
 * monthType and asks the presenter for new data. Replies arrive in getDataList, which gives the
 * values to the chart and then scrolls its horizontal container to the right end. init sends the
 * first request with monthType 1.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.GrowthDevelopmentCountChartBean;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.BabyTaskModel;
import com.ralratro.app.growthpie.ui.home.presenter.GrowthDevelopmentCountChartPresenter;
import com.ralratro.app.growthpie.widget.countview.GrowthDevelopmentCountChart;
import com.ralratro.app.growthpie.widget.countview.TouchChartHorizontalScrollView;

import java.util.List;

public class GrowthDevelopmentCountChartActivity extends BaseActivity<BabyTaskModel, IDataListView<GrowthDevelopmentCountChartBean.DataBean>, GrowthDevelopmentCountChartPresenter> implements IDataListView<GrowthDevelopmentCountChartBean.DataBean> {
    private ImageView heightIv;
    private ImageView weightIv;
    private ImageView headIv;
    private GrowthDevelopmentCountChart containerChart;
    private TouchChartHorizontalScrollView containerSv;
    /**
     * Measure shown: 0, 1 or 2 for the height, weight and head icons in that order; it starts at
     * 0, so tapping the first icon at first does nothing.
     */
    private int dataType = 0;
    /**
     * Period sent to the presenter, equal to the checked radio child's index plus one; 1 matches
     * the request at the end of init.
     */
    private int monthType = 1;
    /**
     * Created while the activity is constructed on the main thread, so its delayed scroll runs
     * there.
     */
    private Handler mHandler = new Handler();

    public static void open(Context context) {
        Intent intent = new Intent(context, GrowthDevelopmentCountChartActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_growth_development_count_chart;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.chart);
        heightIv = findViewById(R.id.iv_growth_development_count_chart_height);
        weightIv = findViewById(R.id.iv_growth_development_count_chart_weight);
        headIv = findViewById(R.id.iv_growth_development_count_chart_head);
        containerChart = findViewById(R.id.chart_growth_development_count_chart_continer);
        // The chart's direct parent must be the TouchChartHorizontalScrollView, or this cast
        // fails; it is the view scrolled after data arrives.
        containerSv = (TouchChartHorizontalScrollView) containerChart.getParent();
        ViewUtils.setOnClickListener(heightIv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the already selected icon does nothing; otherwise all three icons are
                // reloaded so only the tapped one shows its checked drawable, and the chart
                // changes measure from the data it already has.
                if (dataType != 0) {
                    dataType = 0;
                    GlideUtils.loadWithActivity(R.drawable.growth_development_count_chart_height_checked, GrowthDevelopmentCountChartActivity.this, R.drawable.growth_development_count_chart_height_checked, heightIv);
                    GlideUtils.loadWithActivity(R.drawable.growth_development_count_chart_weight_unchecked, GrowthDevelopmentCountChartActivity.this, R.drawable.growth_development_count_chart_weight_unchecked, weightIv);
                    GlideUtils.loadWithActivity(R.drawable.growth_development_count_chart_head_unchecked, GrowthDevelopmentCountChartActivity.this, R.drawable.growth_development_count_chart_head_unchecked, headIv);
                    containerChart.swapDataType(dataType);
                }
            }
        });
        ViewUtils.setOnClickListener(weightIv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the first icon, selecting measure 1.
                if (dataType != 1) {
                    dataType = 1;
                    GlideUtils.loadWithActivity(R.drawable.growth_development_count_chart_height_unchecked, GrowthDevelopmentCountChartActivity.this, R.drawable.growth_development_count_chart_height_unchecked, heightIv);
                    GlideUtils.loadWithActivity(R.drawable.growth_development_count_chart_weight_checked, GrowthDevelopmentCountChartActivity.this, R.drawable.growth_development_count_chart_weight_checked, weightIv);
                    GlideUtils.loadWithActivity(R.drawable.growth_development_count_chart_head_unchecked, GrowthDevelopmentCountChartActivity.this, R.drawable.growth_development_count_chart_head_unchecked, headIv);
                    containerChart.swapDataType(dataType);
                }
            }
        });
        ViewUtils.setOnClickListener(headIv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern again, selecting measure 2.
                if (dataType != 2) {
                    dataType = 2;
                    GlideUtils.loadWithActivity(R.drawable.growth_development_count_chart_height_unchecked, GrowthDevelopmentCountChartActivity.this, R.drawable.growth_development_count_chart_height_unchecked, heightIv);
                    GlideUtils.loadWithActivity(R.drawable.growth_development_count_chart_weight_unchecked, GrowthDevelopmentCountChartActivity.this, R.drawable.growth_development_count_chart_weight_unchecked, weightIv);
                    GlideUtils.loadWithActivity(R.drawable.growth_development_count_chart_head_checked, GrowthDevelopmentCountChartActivity.this, R.drawable.growth_development_count_chart_head_checked, headIv);
                    containerChart.swapDataType(dataType);
                }
            }
        });
        RadioGroup ageRg = findViewById(R.id.rg_growth_development_count_chart_age);
        ageRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // indexOfChild gives the checked button's position in the group, so the third
                // button yields index 2 and monthType 3; the guard skips the request when the
                // period is unchanged, as when the first button is checked while monthType is
                // still 1.
                int index = ageRg.indexOfChild(findViewById(checkedId));
                if (monthType != index + 1) {
                    monthType = index + 1;
                    presenter.getGrowthDevelopmentCountChart(monthType, Constants.STUID, Constants.SCHOOLTYPE);
                }
            }
        });
        // First load with monthType 1; later loads come only from the radio group.
        presenter.getGrowthDevelopmentCountChart(monthType, Constants.STUID, Constants.SCHOOLTYPE);
    }

    @Override
    public void getDataList(List<GrowthDevelopmentCountChartBean.DataBean> data) {
        containerChart.setValueList(data);
        // fullScroll(FOCUS_RIGHT) is posted 200 ms later rather than called now, so it runs after
        // this callback has returned and the chart has taken the new values, leaving the rightmost
        // part in view.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                containerSv.fullScroll(View.FOCUS_RIGHT);
            }
        },200);

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }
}
