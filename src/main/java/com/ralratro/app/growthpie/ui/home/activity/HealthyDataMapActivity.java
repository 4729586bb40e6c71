/*
 * Fetches test scores for the user ids in Constants and draws them as a bar chart. init styles the
 * chart and issues the request; onGetMapSuccess turns the reply into parallel axis lists for
 * BarChartView.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.TestMapListBean;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.TestMapPresenter;
import com.ralratro.app.growthpie.ui.home.view.ITestMapView;
import com.ralratro.app.growthpie.utils.DensityUtil;
import com.ralratro.app.growthpie.widget.BarChartView;

import java.util.ArrayList;
import java.util.List;

public class HealthyDataMapActivity extends BaseActivity<HomeModel, ITestMapView, TestMapPresenter> implements ITestMapView {

    private BarChartView chartView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_healthy_data_detail;
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, HealthyDataMapActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        setMidTitle("健康记录柱状图");
        chartView = findViewById(R.id.chartView);
        chartView.setBarColor(getResources().getColor(R.color.color01d7a1));
        // The 12 dp bar width is converted to pixels for the current screen density.
        chartView.setBarWidth(DensityUtil.dip2px(mContext, 12));
        presenter.getResultTable(Constants.UserId, Constants.STUID, Constants.SCHOOLTYPE);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onGetMapSuccess(TestMapListBean.DataBean bean) {
        List<String> yAxis = new ArrayList<String>();
        List<String> xAxis = new ArrayList<String>();
        // Score and date are appended in the same pass, so the i-th bar pairs the i-th date with
        // the i-th score in reply order.
        for (TestMapListBean.TestMapData data : bean.getList()) {
            yAxis.add(data.getScore());
            xAxis.add(data.getDate());
        }
        // The y values stay strings as received; the reply's top score and the "分数" label are
        // passed through unchanged.
        chartView.setChartData(xAxis, yAxis, true, bean.getTopScore(), "分数", 5);
    }
}
