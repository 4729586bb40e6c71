/*
 * Lists the user's referral applications with pull-to-refresh and paging. Requests go to
 * ApplyPresenter with the Constants UserId, STUID and SCHOOLTYPE values and a page number.
 * refreshType records whether the pending request is a refresh (0) or a load-more (1). getDataList
 * and onError use it to replace or append data and to end the matching refresh animation. Tapping
 * an item opens ApplyDetailActivity, and the title-bar image switches between the list and the
 * empty-state view once data exists.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ApplyListBean;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.adapter.ApplyListAdapter;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.mine.presenter.ApplyPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class ApplyListActivity extends BaseActivity<HomeModel, IDataListView<ApplyListBean.DataBean>, ApplyPresenter> implements IDataListView<ApplyListBean.DataBean> {
    private ApplyListAdapter mApplyListAdapter;
    private BaseQuickRecyclerView rv_list;
    private LinearLayout ll_list_empty;
    private SmartRefreshLayout refreshSrl;
    /**
     * 0 for a page-1 refresh and 1 for a load-more; it is set just before each request and read
     * when that request's result or error comes back.
     */
    private int refreshType = 0;
    /**
     * Page last requested; it is reset to 1 on refresh and on resume, incremented on load-more,
     * and stepped back if that load-more fails.
     */
    private int page = 1;
    /**
     * True while the title-bar image has put the empty-state view in place of a non-empty list.
     */
    private boolean isShowEmpty;
    /**
     * Holds only the latest refresh result; load-more pages go to the adapter but not into this
     * list, and it is read only to decide whether the title-bar switch is allowed.
     */
    private List<ApplyListBean.DataBean> mDataList;

    public static void open(Context context) {
        Intent intent = new Intent(context, ApplyListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_list;
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color1FA62B);
    }

    @Override
    protected void init() {
        setMidTitleColor(AppUtils.getIdColor(R.color.colorFFFFFF));
        setLeftDrawable(R.drawable.arrow_left_white);
        setRightImageResource(R.drawable.ico_applylist_right);
        rv_list = (BaseQuickRecyclerView) findViewById(R.id.rv_list);
        ll_list_empty = (LinearLayout) findViewById(R.id.ll_list_empty);
        mApplyListAdapter = new ApplyListAdapter();
        rv_list.setAdapter(mApplyListAdapter);
        rv_list.setEmptyView(ll_list_empty);
        refreshSrl = (SmartRefreshLayout) findViewById(R.id.srl_shop_order_refresh);
        refreshSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshType = 0;
                page = 1;
                // Re-enables load-more in case an empty page had turned it off.
                refreshSrl.setEnableLoadMore(true);
                presenter.getReferralList(Constants.UserId, Constants.STUID, Constants.SCHOOLTYPE, page);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshType = 1;
                page++;
                presenter.getReferralList(Constants.UserId, Constants.STUID, Constants.SCHOOLTYPE, page);


            }
        });
        mApplyListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<ApplyListBean.DataBean>() {
            @Override
            public void onItemClick(View view, ApplyListBean.DataBean data, int position) {
                ApplyDetailActivity.open(mContext, data.getReferralRecordId(), data.getStatus());
            }
        });
        setRightImageEnable(true);
        showRightImage(true);
        setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch does nothing until a refresh has returned at least one item.
                if (null != mDataList && mDataList.size() > 0) {
                    if (isShowEmpty) {
                        ll_list_empty.setVisibility(View.GONE);
                        rv_list.setVisibility(View.VISIBLE);
                        setMidTitle("申请列表");
                    } else {
                        ll_list_empty.setVisibility(View.VISIBLE);
                        rv_list.setVisibility(View.GONE);
                        setMidTitle("转诊流程");
                    }
                    isShowEmpty = !isShowEmpty;
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the list on every resume, including the first one after init, as a refresh of
        // page 1.
        refreshType = 0;
        page = 1;
        presenter.getReferralList(Constants.UserId, Constants.STUID, Constants.SCHOOLTYPE, page);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        if (refreshType == 0) {
            refreshSrl.finishRefresh();
        } else {
            // A failed load-more sets page back to its previous value, so the next load-more asks
            // for the same page again; for example, if page 2 fails, page goes back to 1 and the
            // next pull requests 2.
            page--;
            refreshSrl.finishLoadMore();
        }
    }

    @Override
    public void getDataList(List<ApplyListBean.DataBean> dataList) {
        // A refresh replaces the adapter content and sets the title according to whether the first
        // page is empty.
        if (refreshType == 0) {
            this.mDataList = dataList;
            refreshSrl.setEnableLoadMore(true);
            mApplyListAdapter.update(dataList);
            refreshSrl.finishRefresh();
            if (dataList.size() == 0) {
                setMidTitle("转诊流程");
            }else {
                setMidTitle("申请列表");
            }
        } else {
            // A load-more appends; an empty page turns paging off until the next refresh turns it
            // back on, and page keeps the number of that empty page.
            mApplyListAdapter.add(dataList);
            refreshSrl.finishLoadMore();
            if (dataList == null || dataList.size() == 0) {
                //设置为没有更多数据
                ToastUtils.show(R.string.no_more_data);
                refreshSrl.setEnableLoadMore(false);
            }
        }
    }
}
