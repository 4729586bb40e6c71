/*
 * Shows a paged, pull-to-refresh list of consultation orders, backed by `TuWenOrderPresenter`.
 * `page` and `refreshType` are shared between the refresh callbacks, which set them before calling
 * `presenter.getOrderList`, and the result callbacks `getDataList` and `onError`, which read them
 * to decide whether to replace or append rows and how to close the spinner. Tapping a row or its
 * connect button opens the chat, but only when the order has a group id. Other buttons open the
 * doctor's details or the consultation summary.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.TuWenOrderBean;
import com.ralratro.app.growthpie.ui.adapter.TuwenOrderAdapter;
import com.ralratro.app.growthpie.ui.home.activity.ChatActivity;
import com.ralratro.app.growthpie.ui.home.activity.DoctorDetailsActivity;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.presenter.TuWenOrderPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class WenZhenOrderListActivity extends BaseActivity<MineModel, IDataListView<TuWenOrderBean.DataBean>, TuWenOrderPresenter> implements IDataListView<TuWenOrderBean.DataBean>{

    public static void open(Context context) {
        Intent intent = new Intent(context, WenZhenOrderListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 订单列表
     */
    private TuwenOrderAdapter mTuwenOrderAdapter;
    /**
     * 是否是上拉加载更多
     */
    private int refreshType = 0;
    /**
     * 下拉刷新
     */
    private SmartRefreshLayout refreshSrl;

    /**
     * This is the page number of the last request. It restarts at 1 on every refresh and goes up
     * by 1 for each load-more.
     */
    private int page = 1;

    @Override
    protected void init() {
        setMidTitle(R.string.wenzhen_order);

        // 初始化订单列表
        BaseQuickRecyclerView orderRv = findViewById(R.id.rv_shop_order_container);
        mTuwenOrderAdapter = new TuwenOrderAdapter();
        orderRv.setAdapter(mTuwenOrderAdapter);
        orderRv.setEmptyView(findViewById(R.id.etv_rank_list_empty));

        mTuwenOrderAdapter.setOnBtnClickListener(new TuwenOrderAdapter.OnBtnClickListener() {
            @Override
            public void connectDoctor(TuWenOrderBean.DataBean item) {

                // The chat opens only when the group id text is not "0". In that case it must
                // parse as a long. This button always passes 1 as the status argument, unlike a
                // row tap.
                if (!item.getGroupId().equals("0")){
                    ChatActivity.open(mContext,item.getIs_evaluation(), Long.parseLong(item.getGroupId()), 1, item.getOrderid(), item.getMid(), item.getAvator(), item.getExpertName(), item.getHospitalTitle(), item.getPlace());
                }
            }

            @Override
            public void againConsult(TuWenOrderBean.DataBean item) {
                DoctorDetailsActivity.open(mContext, item.getMid());
            }

            @Override
            public void seeDetail(TuWenOrderBean.DataBean item) {
                DoctorZongjieActivity.open(mContext, item.getOrderid());
            }
        });

        mTuwenOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<TuWenOrderBean.DataBean>() {
            @Override
            public void onItemClick(View view, TuWenOrderBean.DataBean item, int position) {

                // The status argument is 1 only when `use_status` is the exact string "10`. For
                // example, "10" gives 1 and "20" gives 0. Both `getUse_status` and `getGroupId`
                // must be non-null here, because `equals` is called on them.
                int useStatus = item.getUse_status().equals("10") ? 1 : 0 ;
                if (!item.getGroupId().equals("0")) {
                    ChatActivity.open(mContext,item.getIs_evaluation(), Long.parseLong(item.getGroupId()), useStatus, item.getOrderid(), item.getMid(), item.getAvator(), item.getExpertName(), item.getHospitalTitle(), item.getPlace());
                }
            }
        });

        refreshSrl = findViewById(R.id.srl_shop_order_refresh);
        refreshSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshType = 0;
                page = 1;
                // A previous load-more may have turned loading off after an empty page, so a
                // pull-down turns it back on.
                refreshSrl.setEnableLoadMore(true);
                presenter.getOrderList(page);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshType = 1;
                // The page is advanced before the request. `onError` rolls it back if the request
                // fails.
                page++;
                presenter.getOrderList(page);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is requested on every resume, including the first display, as a refresh that
        // starts again at page 1.
        refreshType = 0;
        page = 1;
        presenter.getOrderList(page);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wenzhen_order;
    }

    @Override
    public void onComplete() {
        // do nothing
    }

    @Override
    public void onError(Throwable e) {
        // A failed refresh leaves the page at 1. A failed load-more steps the page back, so
        // retrying asks for the same page. For example, if page 3 fails, `page` returns to 2 and
        // the next pull requests 3 again.
        if (refreshType == 0) {
            refreshSrl.finishRefresh();
        } else {
            page--;
            refreshSrl.finishLoadMore();
        }
    }

    @Override
    public void getDataList(List<TuWenOrderBean.DataBean> dataList) {
        if (refreshType == 0){

            // Load-more is re-enabled here as well as in `onRefresh`. The refresh started from
            // `onResume` never touches that flag, so without this line a list that had run out of
            // pages could not load more after coming back to the screen.
            refreshSrl.setEnableLoadMore(true);
            mTuwenOrderAdapter.update(dataList);
            refreshSrl.finishRefresh();
        }else {
            mTuwenOrderAdapter.add(dataList);
            refreshSrl.finishLoadMore();

            // An empty or null page ends paging until the next refresh. `page` keeps its increased
            // value, but the next refresh resets it to 1. An empty first page only shows the empty
            // view and no toast.
            if (null == dataList || dataList.size() == 0) {
                ToastUtils.show(R.string.no_more_data);
                refreshSrl.setEnableLoadMore(false);
            }
        }
    }
}
