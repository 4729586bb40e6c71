/*
 * Shows a paged list of school activities for the type given to newInstance, using the
 * recommend-history layout and its view ids. The gestures set refreshAction and page before
 * onLazyLoad, and getDataList and onError stop the spinner and reset refreshAction to 0. Rows also
 * offer enrolment, which shows a loading dialog that onSuccess or onError closes. The fragment is
 * registered with EventBus from initWidget until onDestroy, so a SchoolActiveCommentEvent raises
 * the comment count of the row last opened.
 */
package com.ralratro.app.growthpie.ui.mine.fragment;

import android.os.Bundle;
import android.view.View;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.SchoolActiveBean;
import com.ralratro.app.growthpie.event.SchoolActiveCommentEvent;
import com.ralratro.app.growthpie.ui.adapter.SchoolActiveAdapter;
import com.ralratro.app.growthpie.ui.mine.activity.SchoolActiveDetailsActivity;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.presenter.SchoolActivePresenter;
import com.ralratro.app.growthpie.ui.mine.view.ISchoolActiveView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SchoolActiveFragment extends BaseFragment<MineModel, ISchoolActiveView, SchoolActivePresenter> implements ISchoolActiveView {
    private SmartRefreshLayout refreshSrl;
    private SchoolActiveAdapter activeAdapter;
    /**
     * 0 means the next result replaces the list and 1 means it is appended; it is reset to 0 after
     * each result or failed load-more.
     */
    private int refreshAction = 0;
    private int page = 1;
    /**
     * Holds 0 until a row is tapped; since it is a plain index, a refresh that changes the rows
     * makes it refer to whatever row now sits there.
     */
    private int infoPosition;//记录详情点击位置

    public static SchoolActiveFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        SchoolActiveFragment fragment = new SchoolActiveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_history;
    }

    @Override
    public void initWidget() {
        // Needed for the @Subscribe method below; onDestroy undoes it.
        EventBus.getDefault().register(this);
        BaseQuickRecyclerView rvSchoolActive = findViewById(R.id.rv_recommend_history_container);
        activeAdapter = new SchoolActiveAdapter();
        // The adapter receives the same type that onLazyLoad sends to the presenter.
        activeAdapter.setType(getArguments().getInt("type"));
        rvSchoolActive.setAdapter(activeAdapter);
        activeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<SchoolActiveBean.DataBean>() {
            @Override
            public void onItemClick(View view, SchoolActiveBean.DataBean dataBean, int position) {
                // Stored before opening the details screen so a comment event can find this row
                // later.
                infoPosition = position;
                SchoolActiveDetailsActivity.open(getContext(), dataBean);
            }
        });
        activeAdapter.setOnEnrollListener(new SchoolActiveAdapter.OnEnrollListener() {
            @Override
            public void onEnroll(int activeId) {
                // The dialog stays up until the presenter calls onSuccess or onError.
                showLoadingDialog();
                presenter.enrollActive(activeId);
            }
        });
        refreshSrl = findViewById(R.id.srl_recommend_history_refresh);
        refreshSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshAction = 0;
                page = 1;
                // A refresh turns load-more back on, since an empty page may have switched it off.
                refreshSrl.setEnableLoadMore(true);
                onLazyLoad();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshAction = 1;
                page += 1;
                onLazyLoad();
            }
        });
    }

    @Override
    public void onLazyLoad() {
        presenter.getSchoolActive(getArguments().getInt("type"), page);
    }

    @Override
    public void onError(Throwable ex) {
        closeLoadingDialog();
        // An enrolment failure also arrives here; with refreshAction at 0 it calls finishRefresh
        // as well as closing the dialog.
        if (refreshAction == 0) {
            refreshSrl.finishRefresh();
        } else {
            // Rolls back the failed page, e.g. 3 back to 2, then resets refreshAction so the next
            // reply is treated as a refresh.
            page -= 1;
            refreshSrl.finishLoadMore();
            refreshAction = 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SchoolActiveCommentAdd(SchoolActiveCommentEvent event) {
        List<SchoolActiveBean.DataBean> dataBeanList = activeAdapter.getList();
        // Skips the update when the list has shrunk since the tap, e.g. index 5 after a refresh
        // that left 3 rows.
        if (dataBeanList.size() > infoPosition) {
            SchoolActiveBean.DataBean dataBean = dataBeanList.get(infoPosition);
            dataBean.setCommentCount(dataBean.getCommentCount() + 1);
            // The bean is updated in place, then set back so the adapter redraws that row.
            activeAdapter.setItem(infoPosition, dataBean);
        }
    }

    @Override
    public void getDataList(List<SchoolActiveBean.DataBean> list) {
        if (refreshAction == 0) {
            activeAdapter.update(list);
            refreshSrl.finishRefresh();
        } else {
            activeAdapter.add(list);
            refreshSrl.finishLoadMore();
        }
        // An empty or null page turns load-more off; the no-more-data toast appears only when it
        // came from load-more.
        if (list == null || list.size() == 0) {
            refreshSrl.setEnableLoadMore(false);
            if (refreshAction == 1) {
                ToastUtils.show(R.string.no_more_data);
            }
        }
        refreshAction = 0;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(Object object) {
        // Enrolment success only closes the loading dialog; the list is not reloaded here.
        closeLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initWidget so the bus stops delivering events to this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
