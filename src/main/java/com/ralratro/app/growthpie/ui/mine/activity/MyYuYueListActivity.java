/*
 * Shows a paged list of YuYueClassBean.DataBean items with pull-to-refresh and load-more. The
 * fields refreshType and page are shared between the request side (refresh, load-more and
 * onResume) and the reply side (getDataList and onError). Each request records which kind of load
 * it is before calling presenter.getClassList(page). The reply then reads refreshType to decide
 * whether to replace or append rows, and which spinner of the SmartRefreshLayout to stop.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.YuYueClassBean;
import com.ralratro.app.growthpie.ui.adapter.YuYueAdapter;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.presenter.YuYuePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 我的预约列表
 */
public class MyYuYueListActivity extends BaseActivity<MineModel, IDataListView<YuYueClassBean.DataBean>
        , YuYuePresenter> implements IDataListView<YuYueClassBean.DataBean> {

    private YuYueAdapter mYuYueAdapter;
    private SmartRefreshLayout refreshSrl;

    /**
     * 0 marks a first-page load (refresh or resume), 1 marks a load-more; getDataList and onError
     * branch on it.
     */
    private int refreshType = 0;
    /**
     * Last requested page number. It is raised before a load-more request and lowered again if
     * that request fails. For example, page 3 failing puts it back to 2, so the next load-more
     * asks for 3 again.
     */
    private int page = 1;

    public static void open(Context context) {
        context.startActivity(new Intent(context, MyYuYueListActivity.class));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_yuyue;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.my_yuyue);

        BaseQuickRecyclerView baseQuickRecyclerView = findViewById(R.id.rv_shop_order_container);
        mYuYueAdapter = new YuYueAdapter();
        baseQuickRecyclerView.setAdapter(mYuYueAdapter);
        baseQuickRecyclerView.setEmptyView(findViewById(R.id.etv_rank_list_empty));
        //刷新，加载
        refreshSrl = findViewById(R.id.srl_shop_order_refresh);
        refreshSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshType = 0;
                page = 1;
                // Turns load-more back on, since getDataList switches it off after an empty page.
                refreshSrl.setEnableLoadMore(true);
                presenter.getClassList(page);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshType = 1;
                page = page + 1;
                presenter.getClassList(page);
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first show after init, and reloads from the first
        // page so the reply replaces the list.
        refreshType = 0;
        page = 1;
        presenter.getClassList(page);
    }


    @Override
    public void onError(Throwable e) {
        if (refreshType == 0) {
            refreshSrl.finishRefresh();
        } else {
            // Undoes the increment from onLoadMore so the failed page is requested again on the
            // next attempt.
            page = page - 1;
            refreshSrl.finishLoadMore();
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void getDataList(List<YuYueClassBean.DataBean> dataBeanList) {

        // First-page reply: the adapter content is replaced rather than appended.
        if (refreshType == 0) {
            refreshSrl.setEnableLoadMore(true);
            mYuYueAdapter.update(dataBeanList);
            refreshSrl.finishRefresh();
        } else {
            mYuYueAdapter.add(dataBeanList);
            refreshSrl.finishLoadMore();
            // A null or empty extra page ends paging: load-more stays off until a refresh or
            // resume re-enables it.
            if (dataBeanList == null || dataBeanList.size() == 0) {
                ToastUtils.show(R.string.no_more_data);
                refreshSrl.setEnableLoadMore(false);
            }
        }
    }
}
