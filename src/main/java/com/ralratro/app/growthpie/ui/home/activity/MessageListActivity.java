/*
 * Pages through the messages of the type given by the launching intent, with pull-to-refresh and
 * load-more. The fields page and action describe the request in flight: refresh resets page to 0
 * and sets action to 0, load-more raises page and sets action to 1, and the first load leaves
 * action at -1. getMessageList and onError read action to decide whether to clear the list,
 * whether to roll page back and which indicator to finish. action is not reset after a response.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MessageListBean;
import com.ralratro.app.growthpie.ui.adapter.MessageListAdapter;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.MessagePresenter;
import com.ralratro.app.growthpie.ui.home.view.IMessageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 功能描述：消息
 */
public class MessageListActivity extends BaseActivity<HomeModel, IMessageView, MessagePresenter> implements IMessageView {
    private SmartRefreshLayout refreshSrl;
    private MessageListAdapter messageListAdapter;
    /**
     * Overwritten in init from the "type" extra, with 1 used when the extra is missing.
     */
    private int type = 1;
    /**
     * Counts from zero and is raised before each load-more request is sent.
     */
    private int page = 0;
    /**
     * -1 marks the first load from init, so neither the refresh nor the load-more indicator is
     * finished for it.
     */
    private int action = -1;

    public static void open(Context context, int type) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        setMidTitle(R.string.message);
        type = getIntent().getIntExtra("type", 1);
        refreshSrl = findViewById(R.id.srl_message_list_refresh);
        refreshSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                action = 1;
                presenter.getMessageList(type, page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 0;
                action = 0;
                presenter.getMessageList(type, page);
            }
        });
        messageListAdapter = new MessageListAdapter();
        BaseQuickRecyclerView messageListRv = findViewById(R.id.rv_message_list);
        messageListRv.setAdapter(messageListAdapter);
        messageListRv.setEmptyView(findViewById(R.id.etv_message_list_empty));
        presenter.getMessageList(type, page);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    public IMessageView createView() {
        return this;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        switch (action) {
            case 0:
                refreshSrl.finishRefresh();
                break;
            case 1:
                // A failed load-more rolls page back, so the next attempt asks for the same page.
                // For example, if page 2 fails, page drops to 1 and the next load-more asks for 2
                // again.
                page--;
                refreshSrl.finishLoadMore();
                break;
            default:
                break;
        }
    }

    @Override
    public void getMessageNum(int systemCount, int cashOutCount) {

    }

    @Override
    public void getMessageList(List<MessageListBean.DataBean> dataBeans) {
        // A null or empty result turns load-more off and does not clear the list, even on a
        // refresh, so the old rows stay.
        if (dataBeans == null || dataBeans.isEmpty()) {
            refreshSrl.setEnableLoadMore(false);
        } else {
            // Only a refresh clears the list before adding. The first load and load-more append.
            if (action == 0) {
                messageListAdapter.clear();
            }
            messageListAdapter.add(dataBeans);
            refreshSrl.setEnableLoadMore(true);
        }
        switch (action) {
            case 0:
                refreshSrl.finishRefresh();
                break;
            case 1:
                refreshSrl.finishLoadMore();
                break;
            default:
                break;
        }
    }
}
