/*
 * Shows a paged list of test orders for the orderStatus given to newInstance. Rows offer cancel,
 * delete, refund and pay. Each of the first three actions is confirmed in a dialog, sent to the
 * presenter, and followed by a full reload from page 1 instead of a change to a single row. Paging
 * follows the same action/page scheme as the shop order list, except that every reload clears the
 * adapter first, and the first page is requested from initWidget rather than from onLazyLoad.
 */
package com.ralratro.app.growthpie.ui.mine.fragment;

import android.os.Bundle;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.TestOrderBean;
import com.ralratro.app.growthpie.dialog.TipNoTitleDialog;
import com.ralratro.app.growthpie.event.RefreshTestOrderEvent;
import com.ralratro.app.growthpie.ui.adapter.TestOrderAdapter;
import com.ralratro.app.growthpie.ui.mine.activity.ShopOrderToPayActivity;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.presenter.TestOrderPresenter;
import com.ralratro.app.growthpie.ui.mine.view.ITestOrderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestOrderFragment extends BaseFragment<MineModel, ITestOrderView, TestOrderPresenter> implements ITestOrderView {

    private TestOrderAdapter shopOrderAdapter;
    private SmartRefreshLayout refreshSrl;

    /**
     * Taken from the arguments and sent with every getOrderList call.
     */
    private int orderStatus = 0;
    /**
     * -1 for the first load and for reloads after events or successful actions, 0 for
     * pull-to-refresh, and 1 for load-more.
     */
    private int action = -1;
    /**
     * Advanced only in getDataList after a load-more returns rows.
     */
    private int page = 1;

    public static TestOrderFragment newInstance(int orderStatus) {
        Bundle bundle = new Bundle();
        bundle.putInt("orderStatus", orderStatus);

        TestOrderFragment fragment = new TestOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderStatus = getArguments().getInt("orderStatus");
        // Unregistered in onDestroy, so RefreshTestOrderEvent is handled only between the two
        // calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initWidget() {
        BaseQuickRecyclerView rvRank = (BaseQuickRecyclerView) findViewById(R.id.rv_shop_order_container);
        rvRank.setAdapter(shopOrderAdapter = new TestOrderAdapter());
        rvRank.setEmptyView(findViewById(R.id.etv_rank_list_empty));
        shopOrderAdapter.setOnBtnClickListener(new TestOrderAdapter.OnBtnClickListener() {
            @Override
            public void cancelOrder(final String orderSn, final int index) {
                TipNoTitleDialog dialog = new TipNoTitleDialog();
                dialog.setTip(R.string.tip_cancel_order);
                dialog.setOnConfirmClickListener(new TipNoTitleDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // The loading dialog is closed by onComplete, onSuccess or getDataList,
                        // whichever comes first.
                        showLoadingDialog();
                        presenter.cancelOrder(orderSn, 2);
                    }
                });
                dialog.show();
            }

            @Override
            public void deleteOrder(final String orderSn, final int index) {
                TipNoTitleDialog dialog = new TipNoTitleDialog();
                dialog.setTip("确定要删除订单吗？");
                dialog.setOnConfirmClickListener(new TipNoTitleDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        showLoadingDialog();
                        presenter.deleteOrder(orderSn, 2);
                    }
                });
                dialog.show();
            }

            @Override
            public void toPay(String orderSn, double totalFee) {
                ShopOrderToPayActivity.open(getContext(), 3, orderSn, totalFee);
            }

            @Override
            public void requestRefund(final String orderSn) {
                TipNoTitleDialog dialog = new TipNoTitleDialog();
                dialog.setTip("确定要申请退款吗？");
                dialog.setOnConfirmClickListener(new TipNoTitleDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        showLoadingDialog();
                        // On success, onSuccess reloads the whole list so the refunded order shows
                        // its new state.
                        presenter.refundOrder(-1, "", "", orderSn, 2);
                    }
                });
                dialog.show();
            }
        });
        refreshSrl = (SmartRefreshLayout) findViewById(R.id.srl_shop_order_refresh);
        refreshSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                action = 0;
                page = 1;
                // Clearing before the request means an empty first page shows the empty view
                // instead of the old rows.
                shopOrderAdapter.clear();
                refreshSrl.setEnableLoadMore(true);
                presenter.getOrderList(orderStatus, page);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                action = 1;
                presenter.getOrderList(orderStatus, page + 1);
            }
        });
        // The first page is requested here, once the adapter and refresh layout exist, because
        // onLazyLoad does nothing in this fragment.
        presenter.getOrderList(orderStatus, page);
    }

    @Override
    public void onError(Throwable throwable) {
        finishRefresh();
    }

    @Override
    public void onComplete() {
        closeLoadingDialog();
    }

    private void finishRefresh() {
        if (action == 0) {
            refreshSrl.finishRefresh();
        } else if (action == 1) {
            refreshSrl.finishLoadMore();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(RefreshTestOrderEvent event) {
        refreshOrder();
    }

    /**
     * Shared by the event handler and onSuccess. Action -1 means the result replaces the cleared
     * rows without stopping any indicator, and load-more is turned back on.
     */
    private void refreshOrder() {
        shopOrderAdapter.clear();
        page = 1;
        action = -1;
        refreshSrl.setEnableLoadMore(true);
        presenter.getOrderList(orderStatus, page);
    }

    @Override
    public void getDataList(List<TestOrderBean.DataBean> data) {
        closeLoadingDialog();
        finishRefresh();
        if (data != null && data.size() > 0) {
            // Example: after a refresh, action is 0, so the returned rows replace the list. After
            // a load-more from page 1, page becomes 2 and the rows are appended.
            if (action < 1) {
                shopOrderAdapter.update(data);
            } else {
                page++;
                shopOrderAdapter.add(data);
            }
        } else if (action == 1) {
            ToastUtils.show(R.string.no_more_data);
            refreshSrl.setEnableLoadMore(false);
        }
    }

    @Override
    public void onSuccess(Integer code) {
        // The result code is not checked, so any reported success reloads the list from page 1.
        closeLoadingDialog();
        refreshOrder();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_order;
    }

    @Override
    public void onLazyLoad() {
    }

    @Override
    public ITestOrderView createView() {
        return this;
    }
}
