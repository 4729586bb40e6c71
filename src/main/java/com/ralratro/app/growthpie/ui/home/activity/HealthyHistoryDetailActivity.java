/*
 * Shows the details of one health record, chosen by a date string. open() puts the date into the
 * "date" extra, and init() reads it back, binds the list and three summary text views, and asks
 * the presenter for that date's detail. When the presenter calls onGetDetailSuccess, the result
 * fills the list and the summary lines. The error and completion callbacks do nothing.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.TestHistoryDetailBean;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.adapter.TestHistoryDetailAdapter;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.TestHistoryDetailPresenter;
import com.ralratro.app.growthpie.ui.home.view.ITestHistoryDetailView;

public class HealthyHistoryDetailActivity extends
        BaseActivity<HomeModel, ITestHistoryDetailView, TestHistoryDetailPresenter>
        implements ITestHistoryDetailView
{

    /**
     * The extra key must match the one init() reads; otherwise the detail request is sent with a
     * null date.
     */
    public static void open(Context context, String date)
    {
        Intent intent = new Intent(context, HealthyHistoryDetailActivity.class);
        intent.putExtra("date", date);
        context.startActivity(intent);
    }


    private TestHistoryDetailAdapter mTestHistoryDetailAdapter;

    private TextView tv_total_score;
    private TextView tv_total_status;
    private TextView tv_message;

    @Override
    protected void init()
    {
        setMidTitle("健康记录详情");

        // If the activity was started some other way than through open(), this is null and is
        // passed to the presenter as it is.
        String date = getIntent().getStringExtra("date");

        BaseQuickRecyclerView rv_list = (BaseQuickRecyclerView)findViewById(R.id.rv_list);

        tv_total_score = (TextView)findViewById(R.id.tv_total_score);
        tv_total_status = (TextView)findViewById(R.id.tv_total_status);
        tv_message = (TextView)findViewById(R.id.tv_message);

        // The adapter is created and stored before the request on the next step, so the success
        // callback always finds it set.
        rv_list.setAdapter(mTestHistoryDetailAdapter = new TestHistoryDetailAdapter());

        // One request per init; the user, student and school type come from the shared Constants
        // values, not from the intent.
        presenter.getHistoryDetail(Constants.UserId, Constants.STUID, Constants.SCHOOLTYPE, date);

    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_healthy_history_detail;
    }

    @Override
    public void onComplete() {

    }

    /**
     * A failed request leaves the list empty and the summary views as the layout defines them.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onGetDetailSuccess(TestHistoryDetailBean.Data data)
    {
        // The list content is replaced, not appended. Each summary line adds a fixed label in
        // front of a field from data.getInfo(), which must be non-null here.
        mTestHistoryDetailAdapter.update(data.getList());

        tv_total_score.setText("总分："+data.getInfo().getSubjectTotalScore());
        tv_total_status.setText("健康状态："+data.getInfo().getSubjectHealthStatus());
        tv_message.setText("健康指导方案："+data.getInfo().getMessage());

    }
}
