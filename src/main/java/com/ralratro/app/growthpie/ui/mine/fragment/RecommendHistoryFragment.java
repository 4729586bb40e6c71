/*
 * Shows the recommend history list for the type given to newInstance. Both pull gestures call
 * onLazyLoad, the presenter answers through getDataList and onComplete, and no page number is kept
 * or sent.
 */
package com.ralratro.app.growthpie.ui.mine.fragment;

import android.os.Bundle;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.RecommendHistoryBean;
import com.ralratro.app.growthpie.ui.adapter.RecommendHistoryAdapter;
import com.ralratro.app.growthpie.ui.mine.model.InviteModel;
import com.ralratro.app.growthpie.ui.mine.presenter.RecommendHistoryPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class RecommendHistoryFragment extends BaseFragment<InviteModel, IDataListView<RecommendHistoryBean.DataBean>, RecommendHistoryPresenter> implements IDataListView<RecommendHistoryBean.DataBean> {
    private SmartRefreshLayout refreshSrl;
    private int refreshAction = -1;
    private RecommendHistoryAdapter historyAdapter;

    public static RecommendHistoryFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        RecommendHistoryFragment fragment = new RecommendHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_history;
    }

    @Override
    public void initWidget() {
        BaseQuickRecyclerView rvRecommend = findViewById(R.id.rv_recommend_history_container);
        rvRecommend.setAdapter(historyAdapter = new RecommendHistoryAdapter());
        refreshSrl = findViewById(R.id.srl_recommend_history_refresh);
        refreshSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshAction = 0;
                // Refresh and load-more send the same request, since getRecommendHistory takes
                // only the type.
                onLazyLoad();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshAction = 1;
                onLazyLoad();
            }
        });
    }

    @Override
    public void onLazyLoad() {
        // The default of 1 covers a Bundle that has no "type" entry.
        presenter.getRecommendHistory(getArguments().getInt("type", 1));
    }

    @Override
    public void getDataList(List<RecommendHistoryBean.DataBean> list) {
        // Every result replaces the rows, including one that follows a load-more.
        historyAdapter.update(list);
    }

    @Override
    public void onError(Throwable ex) {
    }

    @Override
    public void onComplete() {
        // Both finish calls run on each completion, so whichever spinner started the request is
        // stopped.
        refreshSrl.finishRefresh();
        refreshSrl.finishLoadMore();
    }
}
