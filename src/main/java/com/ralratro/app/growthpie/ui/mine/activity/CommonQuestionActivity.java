/*
 * Lists frequently asked questions. init attaches CommonQuestionAdapter to the list and asks
 * CommonQuestionPresenter to load them. The presenter delivers the entries through getDataList.
 * The activity acts as its own view through createView, and its error and completion callbacks do
 * nothing.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.CommonQuestionBean;
import com.ralratro.app.growthpie.ui.adapter.CommonQuestionAdapter;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.presenter.CommonQuestionPresenter;

import java.util.List;

/**
 * 常见问题列表
 */
public class CommonQuestionActivity extends BaseActivity<MineModel,IDataListView<CommonQuestionBean.DataBean>,CommonQuestionPresenter> implements IDataListView<CommonQuestionBean.DataBean> {
    /**
     * Assigned in init before the load starts, so it exists when the loaded list arrives.
     */
    private CommonQuestionAdapter commonQuestionAdapter;
    public static void open(Context context) {
        context.startActivity(new Intent(context,CommonQuestionActivity.class));
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_question;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.common_question);
        BaseQuickRecyclerView commonQuestionContainerRcv = findViewById(R.id.rv_common_question_container);
        commonQuestionContainerRcv.setAdapter(commonQuestionAdapter = new CommonQuestionAdapter());
        presenter.getCommonQuestion();
    }

    @Override
    public IDataListView<CommonQuestionBean.DataBean> createView() {
        return this;
    }

    @Override
    public void getDataList(List<CommonQuestionBean.DataBean> data) {
        // Passes the whole loaded list to the adapter in one call.
        commonQuestionAdapter.update(data);
    }
}
