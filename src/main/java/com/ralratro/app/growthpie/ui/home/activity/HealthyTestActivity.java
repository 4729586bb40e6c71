/*
 * Lists the health-survey question types and routes each tap. A type already done today only shows
 * a toast. Any other type opens one of two test screens, chosen by its type number, and the right
 * title image opens the record history list. The type list is requested in onResume, not in init,
 * so it reloads every time the screen returns to the foreground, for example after a test is
 * finished, and the done-today flags are refreshed.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.QuestionTypeListBean;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.adapter.QuestionTypeAdapter;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.QuestionTypePresenter;
import com.ralratro.app.growthpie.ui.home.view.IQuestionTypeView;

import java.util.List;

public class HealthyTestActivity extends
        BaseActivity<HomeModel, IQuestionTypeView, QuestionTypePresenter>
        implements IQuestionTypeView
{
    public static void open(Context context)
    {
        Intent intent = new Intent(context, HealthyTestActivity.class);
        context.startActivity(intent);
    }

    private QuestionTypeAdapter mQuestionTypeAdapter;

    @Override
    protected void init()
    {
        setMidTitle("健康调查");

        setRightImageResource(R.drawable.ico_healthy_right);

        BaseQuickRecyclerView rv_list = (BaseQuickRecyclerView)findViewById(R.id.rv_list);

        rv_list.setAdapter(mQuestionTypeAdapter = new QuestionTypeAdapter());
        mQuestionTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<QuestionTypeListBean.Data>() {
            @Override
            public void onItemClick(View view, QuestionTypeListBean.Data obj, int position)
            {
                // Only the value 1 blocks the tap; any other value lets the test open.
                if(1 == obj.getCurrentDayIsDo())
                {
                    ToastUtils.show("此项测评已完成，明天再来吧！");
                }
                else
                {
                    // Type 6 goes to HealthyTestDetailActivity, and every other type, for example
                    // 3, goes to HealthyTestDetailActivity2. Both screens receive the same name
                    // and type.
                    if(6 == obj.getType())
                    {
                        HealthyTestDetailActivity.open(HealthyTestActivity.this, obj.getName(), obj.getType());
                    }
                    else
                    {
                        HealthyTestDetailActivity2.open(HealthyTestActivity.this, obj.getName(), obj.getType());
                    }
                }
            }
        });

        // The right image must be enabled and shown for its click listener below to be reachable.
        setRightImageEnable(true);
        showRightImage(true);

        setRightImageClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                HealthyHistoryListActivity.open(mContext);
            }
        });
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_healthy_test;
    }

    @Override
    public void onComplete()
    {

    }

    @Override
    public void onError(Throwable e)
    {

    }

    @Override
    public void onGetQuestionTypeSuccess(List<QuestionTypeListBean.Data> data)
    {
        // Each result replaces the whole list, so repeated reloads from onResume do not add
        // duplicate entries.
        mQuestionTypeAdapter.update(data);
    }

    @Override
    protected void onResume() {
        // The base class's onResume runs first, and then the request is sent.
        super.onResume();

        // Because this runs on every resume, opening the history list and coming back also fetches
        // the types again.
        presenter.getQuestionTypeList(Constants.UserId, Constants.STUID, Constants.SCHOOLTYPE);
    }
}
