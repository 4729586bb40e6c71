/*
 * Implements a paged list of a student's past test results, opened with studentId and school_type
 * extras. The first load and pull-to-refresh request page 1 and replace the adapter contents.
 * Load-more increments page and appends. refreshType records which kind of request is outstanding,
 * so the callbacks finish the matching indicator. A failed load-more steps page back so the same
 * page is retried.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.BabyTestHistoryListBean;
import com.ralratro.app.growthpie.ui.adapter.BabyTestHistoryAdapter;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.BabyTestHistoryPresenter;
import com.ralratro.app.growthpie.ui.home.view.IBabyTestHistoryView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class TestHistoryListActivity extends BaseActivity<HomeModel, IBabyTestHistoryView, BabyTestHistoryPresenter> implements IBabyTestHistoryView {

    private BabyTestHistoryAdapter mTestHistoryAdapter;
    /**
     * Both ids default to -1 when the extra is missing and are still sent to the presenter.
     */
    private int studentId;
    private int school_type;
    /**
     * Set to 0 for the first load or a refresh and to 1 for load-more; it is read when the
     * response or error arrives.
     */
    private int refreshType = 0;
    private int page = 1;
    private SmartRefreshLayout refreshSrl;

    public static void open(int studentId, int school_type, Context context) {
        Intent intent = new Intent(context, TestHistoryListActivity.class);
        intent.putExtra("studentId", studentId);
        intent.putExtra("school_type", school_type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_history;
    }

    @Override
    protected void init() {
        setMidTitle("历史测评");
        studentId = getIntent().getIntExtra("studentId", -1);
        school_type = getIntent().getIntExtra("school_type", -1);

        BaseQuickRecyclerView recyclerView = (BaseQuickRecyclerView) findViewById(R.id.rv_list);
        mTestHistoryAdapter = new BabyTestHistoryAdapter();
        recyclerView.setAdapter(mTestHistoryAdapter);
        recyclerView.setEmptyView(findViewById(R.id.etv_rank_list_empty));
        refreshSrl = (SmartRefreshLayout) findViewById(R.id.srl_shop_order_refresh);
        refreshSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshType = 0;
                page = 1;
                refreshSrl.setEnableLoadMore(true);
                presenter.getHistoryList(studentId, school_type, page);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshType = 1;
                page++;
                presenter.getHistoryList(studentId, school_type, page);
            }
        });
        // The first load runs with refreshType 0, so its response replaces the list and finishes
        // the refresh indicator.
        presenter.getHistoryList(studentId, school_type, page);
    }

    @Override
    public void onError(Throwable error) {
        if (refreshType == 0) {
            refreshSrl.finishRefresh();
        } else {
            // Rolls the page back after a failed load-more, e.g. a failed page 3 returns page to 2
            // and the next load-more asks for 3 again.
            page--;
            refreshSrl.finishLoadMore();
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onGetListSuccess(List<BabyTestHistoryListBean.Data> data) {
        if (refreshType == 0) {
            refreshSrl.setEnableLoadMore(true);
            mTestHistoryAdapter.update(data);
            refreshSrl.finishRefresh();
        } else {
            mTestHistoryAdapter.add(data);
            refreshSrl.finishLoadMore();
            // A null or empty page means the end of the list, so load-more is disabled until a
            // refresh re-enables it.
            if (data == null || data.size() == 0) {
                ToastUtils.show(R.string.no_more_data);
                refreshSrl.setEnableLoadMore(false);
            }
        }
    }
}
