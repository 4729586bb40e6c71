/*
 * Shows a paged list of doctor evaluations with pull-to-refresh and load-more. The id comes from
 * the "mid" extra; the title shown is fixed and expertType is not read. The action field records
 * whether the pending request is a refresh (0) or a load-more (1). getDataList and onError use it
 * to decide whether to replace or append and which animation to finish. onComplete resets it to
 * -1.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ExpertCommentBean;
import com.ralratro.app.growthpie.ui.adapter.ExpertCommentAdapter;
import com.ralratro.app.growthpie.ui.home.model.ExpertModel;
import com.ralratro.app.growthpie.ui.home.presenter.ExpertCommentPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class ExpertCommentActivity extends BaseActivity<ExpertModel, IDataListView<ExpertCommentBean.DataBean>, ExpertCommentPresenter> implements IDataListView<ExpertCommentBean.DataBean> {

    private ExpertCommentAdapter commentAdapter;
    private BaseQuickRecyclerView commentRv;
    private SmartRefreshLayout refreshSrl;
    /**
     * 1-based number of the last page requested.
     */
    private int page = 1;
    private int mid;
    /**
     * 0刷新 1加载更多
     * 请求类型
     */
    private int action = 0;

    public static void open(Context context, String title, int mid, int expertType) {
        Intent intent = new Intent(context, ExpertCommentActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("mid", mid);
        intent.putExtra("expertType", expertType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expert_comment;
    }

    @Override
    protected void init() {
        setMidTitle("医生评价");

        mid = getIntent().getIntExtra("mid", 0);

        commentRv = findViewById(R.id.rv_expert_comment);
        refreshSrl = findViewById(R.id.srl_refresh);

        commentRv.setEmptyView(findViewById(R.id.ll_empty));

        refreshSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                action = 1;
                // The page is bumped before the request and rolled back in onError, so a failed
                // load-more retries the same page.
                page++;
                presenter.getExpertComment(page, mid);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                action = 0;
                page = 1;

                // A refresh turns load-more back on after an empty page had turned it off.
                refreshSrl.setEnableLoadMore(true);
                presenter.getExpertComment(page, mid);
            }
        });
        commentAdapter = new ExpertCommentAdapter();
        commentRv.setAdapter(commentAdapter);

        // The first load runs with action 0, so it replaces the list like a refresh does.
        presenter.getExpertComment(page, mid);
    }

    @Override
    public IDataListView<ExpertCommentBean.DataBean> createView() {
        return this;
    }


    @Override
    public void getDataList(List<ExpertCommentBean.DataBean> dataList) {
        if (action == 1) {
            refreshSrl.finishLoadMore();
            // An empty or null page means the end was reached, so load-more stays off until the
            // next refresh.
            if (dataList == null || dataList.size() == 0) {
                ToastUtils.show(R.string.no_more_data);
                refreshSrl.setEnableLoadMore(false);
            } else {
                commentAdapter.add(dataList);
            }
        } else if (action == 0) {
            commentAdapter.update(dataList);
            refreshSrl.finishRefresh();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        closeLoadingDialog();
        if (action == 1) {
            page--;
            refreshSrl.finishLoadMore();
        } else if (action == 0) {
            refreshSrl.finishRefresh();
        }
    }

    @Override
    public void onComplete() {
        // A list delivered after this matches neither branch in getDataList and is dropped.
        action = -1;
    }
}
