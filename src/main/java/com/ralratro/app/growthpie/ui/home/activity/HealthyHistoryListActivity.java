/*
 * Shows a paged list of health records with pull-to-refresh and load-more. The refresh listener
 * and the presenter callbacks share two fields. refreshType says whether the result in flight
 * should replace or extend the list and which spinner to stop. page holds the page number last
 * requested. Tapping an item opens its detail screen by date, and the right title image opens
 * HealthyDataMapActivity.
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
import com.ralratro.app.growthpie.bean.TestHistoryListBean;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.adapter.TestHistoryAdapter;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.TestHistoryPresenter;
import com.ralratro.app.growthpie.ui.home.view.ITestHistoryView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class HealthyHistoryListActivity extends
        BaseActivity<HomeModel, ITestHistoryView, TestHistoryPresenter>
        implements ITestHistoryView
{


    public static void open(Context context)
    {
        Intent intent = new Intent(context, HealthyHistoryListActivity.class);
        context.startActivity(intent);
    }

    private SmartRefreshLayout refreshSrl;

    private TestHistoryAdapter mTestHistoryAdapter;

    /**
     * Only the kind of the most recently started request is kept, so the callbacks treat whichever
     * result arrives as that kind.
     */
    private int refreshType = 0;// 0为刷新，1为加载更多

    /**
     * Page numbers start at 1. For example, two load-mores after a refresh leave it at 3; if
     * loading page 3 fails, onError sets it back to 2.
     */
    private int page = 1;

    @Override
    protected void init()
    {
        setMidTitle("健康记录");
        setRightImageResource(R.drawable.ico_shuzhuangtu);

        BaseQuickRecyclerView rv_list = (BaseQuickRecyclerView)findViewById(R.id.rv_list);

        rv_list.setAdapter(mTestHistoryAdapter = new TestHistoryAdapter());
        rv_list.setEmptyView(findViewById(R.id.etv_rank_list_empty));

        mTestHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<TestHistoryListBean.Data>()
        {
            @Override
            public void onItemClick(View view, TestHistoryListBean.Data obj, int position)
            {
                // The item's date is the only key the detail screen uses for its query.
                HealthyHistoryDetailActivity.open(mContext,obj.getDate());

            }
        });

        refreshSrl = (SmartRefreshLayout)findViewById(R.id.srl_shop_order_refresh);

        refreshSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshLayout)
            {
                // A refresh resets to page 1 and turns load-more back on, because an earlier empty
                // page may have turned it off.
                refreshType = 0;
                page = 1;
                refreshSrl.setEnableLoadMore(true);
                presenter.getHistoryList(Constants.UserId,Constants.STUID,Constants.SCHOOLTYPE,page);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout)
            {
                refreshType = 1;
                // The pre-increment sends the next page number and keeps it in page; onError
                // undoes it if the request fails.
                presenter.getHistoryList(Constants.UserId,Constants.STUID,Constants.SCHOOLTYPE,++page);
            }
        });


        // The first load runs with refreshType 0 and page 1, so its result replaces the adapter
        // content the same way a pull refresh does.
        presenter.getHistoryList(Constants.UserId,Constants.STUID,Constants.SCHOOLTYPE,page);


        setRightImageEnable(true);
        showRightImage(true);

        setRightImageClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                HealthyDataMapActivity.open(mContext);
            }
        });

    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_healthy_history;
    }

    @Override
    public void onComplete() {

    }



    @Override
    public void onError(Throwable e)
    {
        // After a failed refresh, page stays at 1. After a failed load-more, the decrement lets
        // the next load-more ask for the same page again.
        if(refreshType == 0)
            refreshSrl.finishRefresh();
        else
        {
            page--;
            refreshSrl.finishLoadMore();
        }
    }

    @Override
    public void onGetListSuccess(List<TestHistoryListBean.Data> data)
    {
        if(refreshType == 0)
        {
            refreshSrl.setEnableLoadMore(true);
            // A refresh result replaces the whole list.
            mTestHistoryAdapter.update(data);
            refreshSrl.finishRefresh();
        }
        else
        {
            // A load-more result is appended before the emptiness check below.
            mTestHistoryAdapter.add(data);
            refreshSrl.finishLoadMore();

            // An empty or null page is taken as the end of the data. Load-more stays off until the
            // next refresh turns it back on.
            if(data == null || data.size() == 0)
            {
                ToastUtils.show(R.string.no_more_data);
                refreshSrl.setEnableLoadMore(false);
            }
        }
    }
}
