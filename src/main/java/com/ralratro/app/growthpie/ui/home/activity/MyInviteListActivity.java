/*
 * Lists friend requests with pull-to-refresh and paged loading. The refresh listener and the
 * presenter callbacks share refreshType and page: a refresh resets them to 0 and 1, and a
 * load-more sets 1 and advances the page. The result and error callbacks read refreshType to
 * decide whether to replace or append rows and which spinner to stop. Agreeing to a request stores
 * the row and its position. After the presenter confirms, a RefreshFriendsEvent is posted and that
 * row is marked as added.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.InviteListBean;
import com.ralratro.app.growthpie.event.RefreshFriendsEvent;
import com.ralratro.app.growthpie.ui.adapter.MyInviteAdapter;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.InviteListPresenter;
import com.ralratro.app.growthpie.ui.home.view.IInviteListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的好友申请
 */
public class MyInviteListActivity extends BaseActivity<HomeModel, IInviteListView, InviteListPresenter> implements IInviteListView {
    private BaseQuickRecyclerView rv_list;

    private SmartRefreshLayout refreshSrl;
    private MyInviteAdapter mMyInviteAdapter;
    /**
     * 0 means first load or refresh, 1 means load-more; it decides how onGetListSuccess and
     * onError treat the result.
     */
    private int refreshType = 0;
    /**
     * Pages start at 1. For example, after two load-mores page is 3; if that request fails,
     * onError sets it back to 2.
     */
    private int page = 1;


    public static void open(Context context) {
        context.startActivity(new Intent(context, MyInviteListActivity.class));
    }

    @Override
    protected void init() {
        setMidTitle("好友申请");

        rv_list = findViewById(R.id.rv_list);
        refreshSrl = findViewById(R.id.srl_refresh);

        mMyInviteAdapter = new MyInviteAdapter();
        rv_list.setAdapter(mMyInviteAdapter);
        rv_list.setEmptyView(findViewById(R.id.etv_rank_list_empty));


        mMyInviteAdapter.setOnBtnClickListener(new MyInviteAdapter.OnBtnClickListener() {
            @Override
            public void onAgree(InviteListBean.DataBean d, int position) {
                // The item and position are kept in fields because onAgreeSuccess takes no
                // arguments. A second tap before the reply overwrites them, and the success then
                // updates the latest tapped row.
                mInviteData = d;
                mPosition = position;
                presenter.agree(mInviteData.getFriendId());

            }
        });
        refreshSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshType = 0;
                page = 1;
                // Load-more has to be re-enabled here because reaching an empty page turns it off.
                refreshSrl.setEnableLoadMore(true);
                presenter.getInviteList(page);

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshType = 1;
                page++;
                presenter.getInviteList(page);

            }
        });

        // The first load runs with refreshType 0 and page 1, so its result replaces the list and
        // finishRefresh is called even without a pull gesture.
        presenter.getInviteList(page);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_invite_list;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

        if (refreshType == 0) {
            refreshSrl.finishRefresh();
        } else {
            // Undoing the increment makes the next load-more ask for the same page again.
            page--;
            refreshSrl.finishLoadMore();
        }

    }


    @Override
    public void onGetListSuccess(List<InviteListBean.DataBean> data) {


        if (refreshType == 0) {
            // A refresh result, even an empty one, replaces the adapter's current items.
            if (data != null) {
                mMyInviteAdapter.update(data);
            }

            refreshSrl.setEnableLoadMore(true);
            refreshSrl.finishRefresh();

        } else {
            mMyInviteAdapter.add(data);
            refreshSrl.finishLoadMore();
            // An empty or null page is taken as the end of the list, and load-more stays off until
            // the next refresh.
            if (null == data || data.size() == 0) {
                ToastUtils.show(R.string.no_more_data);
                refreshSrl.setEnableLoadMore(false);
            }

        }
    }

    private InviteListBean.DataBean mInviteData;
    private int mPosition;

    @Override
    public void onAgreeSuccess() {
        EventBus.getDefault().post(new RefreshFriendsEvent());
        ToastUtils.show("添加成功");
        if (null != mInviteData) {
            mInviteData.setStatusText("已添加");
            // The stored bean is changed in place, and notifyItemChanged redraws only the row at
            // the saved position.
            mInviteData.setStatus(2);
            mMyInviteAdapter.notifyItemChanged(mPosition);
        }
    }
}
