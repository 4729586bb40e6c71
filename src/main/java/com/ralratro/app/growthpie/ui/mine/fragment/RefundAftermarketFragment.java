/*
 * Shows a paged list of refund and after-sale records for the type given to newInstance, with
 * pull-to-refresh and load-more. The gestures set action and page and call onLazyLoad. The
 * presenter replies through getDataList or onError, and onComplete then clears action back to -1.
 * A reply with fewer than 10 rows turns load-more off until the next refresh, and tapping a row's
 * details opens the details screen with that record.
 */
package com.ralratro.app.growthpie.ui.mine.fragment;

import android.os.Bundle;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.RefundAftermarketBean;
import com.ralratro.app.growthpie.ui.adapter.RefundAftermarketAdapter;
import com.ralratro.app.growthpie.ui.mine.activity.RefundAftermarketDetailsActivity;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.presenter.RefundAftermarketPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 退款售后fragment
 */
public class RefundAftermarketFragment extends BaseFragment<MineModel, IDataListView<RefundAftermarketBean.DataBean>, RefundAftermarketPresenter> implements IDataListView<RefundAftermarketBean.DataBean> {
    private SmartRefreshLayout refreshSrl;
    private RefundAftermarketAdapter mAdapter;
    /**
     * 0 for refresh, 1 for load-more, -1 when no gesture started the request (as for the first
     * lazy load); onComplete sets it back to -1.
     */
    private int action = -1;
    /**
     * 1-based page sent with each request; load-more raises it first and a failed load-more lowers
     * it again.
     */
    private int page = 1;

    public static RefundAftermarketFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        RefundAftermarketFragment fragment = new RefundAftermarketFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refund_aftermarket;
    }

    @Override
    public void initWidget() {
        refreshSrl = findViewById(R.id.srl_refund_aftermarket_refresh);
        BaseQuickRecyclerView rvRefundAftermarket = findViewById(R.id.rv_refund_aftermarket_container);
        rvRefundAftermarket.setAdapter(mAdapter = new RefundAftermarketAdapter());
        mAdapter.setOnAftermarketDetailsClickListener(new RefundAftermarketAdapter.OnAftermarketDetailsClickListener() {
            @Override
            public void onDetails(RefundAftermarketBean.DataBean bean) {
                // The whole record bean is handed to the details screen, not just an id.
                RefundAftermarketDetailsActivity.open(getContext(), bean);
            }
        });
        refreshSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                action = 0;
                page = 1;
                // Turned back on here because a short page from an earlier reply may have switched
                // it off.
                refreshSrl.setEnableLoadMore(true);
                onLazyLoad();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                action = 1;
                page += 1;
                onLazyLoad();
            }
        });
    }

    @Override
    public void onLazyLoad() {
        presenter.getRefundAftermarket(getArguments().getInt("type"), page);

    }

    @Override
    public IDataListView<RefundAftermarketBean.DataBean> createView() {
        // The fragment itself serves as the IDataListView for this screen.
        return this;
    }

    @Override
    public void getDataList(List<RefundAftermarketBean.DataBean> list) {
        // a loaded-more page is appended, any other load replaces the list
        if (action == 1) {
            mAdapter.add(list);
        } else {
            mAdapter.update(list);
        }
        // With action -1 (the first load) the rows were replaced above, yet this falls to the else
        // branch and calls finishLoadMore.
        if (action == 0) {
            refreshSrl.finishRefresh();
        } else {
            refreshSrl.finishLoadMore();
        }
        // A short reply ends paging, e.g. 7 rows turn load-more off, while exactly 10 keep it on;
        // null is treated the same as short.
        if (list == null || list.size() < 10) {
            refreshSrl.setEnableLoadMore(false);
        }
    }

    @Override
    public void onError(Throwable ex) {
        // Only a failed load-more rolls the page back, e.g. 4 to 3, so retrying asks for page 4
        // again.
        if (action == 1) {
            page -= 1;
        }
        if (action == 0) {
            refreshSrl.finishRefresh();
        } else {
            refreshSrl.finishLoadMore();
        }
    }

    @Override
    public void onComplete() {
        action = -1;
    }
}
