/*
 * Shows one paged list of shop orders for the type number given to newInstance and keeps that list
 * in step with changes made on other screens. Pull-to-refresh and load-more ask the presenter for
 * a page, and the result comes back through getDataList; the shared action field tells that method
 * whether to replace or append rows and which refresh indicator to stop. Row buttons either open
 * payment, refund, address, evaluation and cart screens or ask the presenter to cancel or re-buy
 * an order. EventBus events and an address-edit result change single rows in place, remove them,
 * or reload the list, and a main-looper Handler does the row redraws.
 */
package com.ralratro.app.growthpie.ui.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ReceiptGoodsAddressBean;
import com.ralratro.app.growthpie.bean.ShopOrderBean;
import com.ralratro.app.growthpie.dialog.TipNoTitleDialog;
import com.ralratro.app.growthpie.event.EvaluateStatusEvent;
import com.ralratro.app.growthpie.event.RefreshOrderStatusEvent;
import com.ralratro.app.growthpie.event.RefreshShopOrderEvent;
import com.ralratro.app.growthpie.ui.adapter.ShopOrderAdapter;
import com.ralratro.app.growthpie.ui.mine.activity.GoodsEvaluateActivity;
import com.ralratro.app.growthpie.ui.mine.activity.GoodsEvaluateSelectorActivity;
import com.ralratro.app.growthpie.ui.mine.activity.RequestRefundActivity;
import com.ralratro.app.growthpie.ui.mine.activity.ShopOrderToPayActivity;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.presenter.ShopOrderPresenter;
import com.ralratro.app.growthpie.ui.mine.view.IShopOrderView;
import com.ralratro.app.growthpie.ui.shop.activity.AddReceiptGoodsAddressActivity;
import com.ralratro.app.growthpie.ui.shop.activity.ShoppingCartActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopOrderFragment extends BaseFragment<MineModel, IShopOrderView, ShopOrderPresenter> implements IShopOrderView {

    private ShopOrderAdapter shopOrderAdapter;
    private SmartRefreshLayout refreshSrl;

    /**
     * Read from the arguments in onCreate. Events carrying a different type are ignored, so only
     * the matching list reacts. On a status change, type 0 keeps the row and updates it, while
     * types 1 and 2 drop the row.
     */
    private int type = 0;
    /**
     * Row position saved when the user confirms a cancel, and read later by onSuccess. It stays -1
     * until the first confirmation.
     */
    private int cancelIndex = -1;
    /**
     * -1 for the first load and for event-driven reloads, 0 for pull-to-refresh, and 1 for
     * load-more. getDataList and finishRefresh both branch on it.
     */
    private int action = -1;
    /**
     * Last page the adapter holds. A load-more asks for page + 1, and this field is increased only
     * when that page returns rows.
     */
    private int page = 1;

    public static ShopOrderFragment newInstance(int type) {
        // The type travels in the arguments Bundle so that onCreate can read it back, including
        // when the system recreates the fragment.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);

        ShopOrderFragment fragment = new ShopOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
        // Registration lasts until onDestroy, so the @Subscribe methods below receive events only
        // during that span.
        EventBus.getDefault().register(this);
    }

    /**
     * Holds the address lookup started in onActivityResult, so that onDestroy can cancel it.
     */
    private Disposable mModifyAddressDisposable;

    @Override
    public void onDestroy() {
        // Disposing stops the consumer from writing into the adapter after the fragment is gone.
        if (mModifyAddressDisposable != null && !mModifyAddressDisposable.isDisposed()) {
            mModifyAddressDisposable.dispose();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(RefreshShopOrderEvent event) {
        // Example: an event with type 1 reaches the type-1 fragment only. That fragment goes back
        // to page 1 with action -1, so the result replaces the rows and no refresh indicator is
        // stopped.
        if (event.getType() == type) {
            page = 1;
            action = -1;
            refreshSrl.setEnableLoadMore(true);
            presenter.getOrderList(page);
        }
    }

    /**
     * 刷新订单评论的状态（由待评论改为已评论）
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void refreshOrderEvaluateStatus(EvaluateStatusEvent event) {
        // goodsIndex、orderIndex : 对应元素的下标位置
        int goodsIndex = 0, orderIndex = -1;
        // Linear search by order number. The outer break keeps the first matching order.
        for (int i = 0, size = shopOrderAdapter.getItemCount(); i < size; i++) {
            if (shopOrderAdapter.getItem(i).getOrderSn().equals(event.getOrderSn())) {
                orderIndex = i;
                List<ShopOrderBean.DataBean.ListBean> goodsList = shopOrderAdapter.getItem(i).getList();
                // With a single goods item, or with several where none has the event's goodsId,
                // goodsIndex stays 0. Otherwise it is the first item whose goodsId matches.
                if (goodsList.size() > 1) {
                    goodsIndex = 0;
                    for (int j = 0, length = goodsList.size(); j < length; j++) {
                        if (goodsList.get(j).getGoodsId() == event.getGoodsId()) {
                            goodsIndex = j;
                            break;
                        }
                    }
                }
                break;
            }
        }

        // If no order matches, orderIndex stays -1 and nothing changes. Otherwise the bean is
        // marked 2 on the posting thread, and the redraw is sent to the main looper with what = 2.
        if (orderIndex >= 0 && goodsIndex >= 0) {
            shopOrderAdapter.getItem(orderIndex).getList().get(goodsIndex).setIsEvaluation(2);
            Message message = mHandler.obtainMessage();
            message.arg1 = orderIndex;
            message.arg2 = goodsIndex;
            message.what = 2;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Bound to the main looper, so messages queued from the background subscriber redraw rows on
     * the UI thread. what = 1 carries a status change, what = 2 an evaluation change, and arg1 is
     * the row.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int arg1 = msg.arg1;
                // Type 0 keeps the row and redraws it. Types 1 and 2 remove it. Any other type
                // leaves the list unchanged.
                if (type == 0) {
                    shopOrderAdapter.notifyItemChanged(arg1);
                } else if (type == 1 || type == 2) {
                    shopOrderAdapter.remove(arg1);
                }
            } else if (msg.what == 2) {
                int arg1 = msg.arg1;
                shopOrderAdapter.notifyItemChanged(arg1);
            }
        }
    };

    /**
     * 更新列表中对应订单的状态，找不到该订单时刷新列表
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrderStatus(RefreshOrderStatusEvent event) {
        if (event.getCurrentType() == type) {
            // index : 需要被刷新的元素的下标位置
            int index = -1;
            // Finds the first row whose order number equals the event's.
            for (int i = 0, size = shopOrderAdapter.getItemCount(); i < size; i++) {
                if (shopOrderAdapter.getItem(i).getOrderSn().equals(event.getOrderSn())) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                Message message = mHandler.obtainMessage();
                message.what = 1;
                message.arg1 = index;
                // handleMessage is called directly rather than sent, so the row changes at once on
                // this main-thread subscriber. For type 0 the status is written before the redraw
                // so the new value is shown.
                if (type == 0) {
                    shopOrderAdapter.getItem(index).setOrderStatus(event.getStatus());
                    mHandler.handleMessage(message);
                } else if (type == 1 || type == 2) {
                    mHandler.handleMessage(message);
                }
            } else {
                // The order is not on the loaded pages. autoRefresh shows the refresh header and,
                // through the listener set in initWidget, reloads page 1 with action 0.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshSrl.autoRefresh();
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only request code AddReceiptGoodsAddressActivity.REQUEST_EDIT_ADDRESS is handled. Its
            // result carries the address as "item" and the order number as "orderSn".
            if (requestCode == AddReceiptGoodsAddressActivity.REQUEST_EDIT_ADDRESS) {
                // Kept in a final local so the consumer below can apply it after the lookup
                // finishes.
                final ReceiptGoodsAddressBean.DataBean address = data.getParcelableExtra("item");
                // The row index is looked up on an IO thread, and the result is delivered back on
                // the main thread before the bean is touched.
                mModifyAddressDisposable = Observable.just(data.getStringExtra("orderSn"))
                        .subscribeOn(Schedulers.io())
                        .map(new Function<String, Integer>() {
                            @Override
                            public Integer apply(String orderSn) throws Exception {
                                for (int index = 0; index < shopOrderAdapter.getItemCount(); index++) {
                                    if (shopOrderAdapter.getItem(index).getOrderSn().equals(orderSn)) {
                                        return index;
                                    }
                                }
                                return -1;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer index) throws Exception {
                                // Only the bean changes here; the row is not redrawn. A page
                                // that no longer holds the order (-1) is left as it is.
                                if (index >= 0) {
                                    shopOrderAdapter.getItem(index).setAddress(address);
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void initWidget() {
        BaseQuickRecyclerView rvRank = (BaseQuickRecyclerView) findViewById(R.id.rv_shop_order_container);
        rvRank.setAdapter(shopOrderAdapter = new ShopOrderAdapter());
        rvRank.setEmptyView(findViewById(R.id.etv_rank_list_empty));
        // Each callback receives data from the clicked row. Cancel and buy-again go through the
        // presenter and show a loading dialog that onComplete or buyAgain closes. The others open
        // a screen.
        shopOrderAdapter.setOnBtnClickListener(new ShopOrderAdapter.OnBtnClickListener() {
            @Override
            public void cancelOrder(final String orderSn, final int index) {
                TipNoTitleDialog dialog = new TipNoTitleDialog();
                dialog.setTip(R.string.tip_cancel_order);
                dialog.setOnConfirmClickListener(new TipNoTitleDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // Saved only on confirmation, so dismissing the dialog leaves the previous
                        // value.
                        cancelIndex = index;
                        showLoadingDialog();
                        presenter.cancelOrder(orderSn);
                    }
                });
                dialog.show();
            }

            @Override
            public void modifyOrder(int index, String orderSn, ReceiptGoodsAddressBean.DataBean address) {
                AddReceiptGoodsAddressActivity.open(getActivity(), index, 1, orderSn, address);
            }

            @Override
            public void toPay(String orderSn, double totalFee) {
                ShopOrderToPayActivity.open(getContext(), orderSn, totalFee);
            }

            @Override
            public void requestRefund(String orderSn) {
                RequestRefundActivity.open(getContext(), orderSn);
            }

            @Override
            public void evaluateOrder(ShopOrderBean.DataBean order) {
                // An order with several goods opens a selector first. A single-item order goes
                // straight to evaluating its first item.
                if (order.getList().size() > 1) {
                    GoodsEvaluateSelectorActivity.open(getContext(), order);
                } else {
                    GoodsEvaluateActivity.open(getContext(), order.getList().get(0).getGoodsId(), order.getOrderSn());
                }
            }

            @Override
            public void buyAgain(String orderSn) {
                presenter.buyAgain(orderSn);
                showLoadingDialog();
            }

            @Override
            public void returnAfter(String orderSn) {
                // 退货：暂无操作
            }
        });
        refreshSrl = (SmartRefreshLayout) findViewById(R.id.srl_shop_order_refresh);
        refreshSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Action 0 makes getDataList replace the rows and stop the refresh header.
                // Load-more is re-enabled in case an earlier empty page turned it off.
                action = 0;
                page = 1;
                refreshSrl.setEnableLoadMore(true);
                presenter.getOrderList(page);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                action = 1;
                // The next page is requested; the page advances once its data arrives.
                presenter.getOrderList(page + 1);
            }
        });
    }

    @Override
    public void onLazyLoad() {
        // The presenter receives the type before the first request. Every later getOrderList call
        // in this fragment passes only a page number.
        presenter.setType(type);
        presenter.getOrderList(page);
    }

    @Override
    public void getDataList(List<ShopOrderBean.DataBean> data) {
        finishRefresh();
        // An empty or null page on a refresh (action below 1) leaves the adapter as it is. An
        // empty page on load-more means the end has been reached.
        if (data != null && data.size() > 0) {
            if (action < 1) {
                shopOrderAdapter.update(data);
            } else {
                // Example: with page = 2, load-more asks for 3, and only when rows arrive does
                // page become 3. An empty reply keeps page at 2.
                page++;
                shopOrderAdapter.add(data);
            }
        } else if (action == 1) {
            ToastUtils.show(R.string.no_more_data);
            refreshSrl.setEnableLoadMore(false);
        }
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
        // Action -1 has no running indicator, so nothing is stopped.
        if (action == 0) {
            refreshSrl.finishRefresh();
        } else if (action == 1) {
            refreshSrl.finishLoadMore();
        }
    }

    @Override
    public void onSuccess(Integer code) {
        // Code 0 applies the cancel to the row saved in cancelIndex. Type 1 removes it, type 0
        // sets status 5 and redraws it, and other types leave it unchanged.
        if (code == 0) {
            if (type == 1) {
                shopOrderAdapter.remove(cancelIndex);
            } else if (type == 0) {
                shopOrderAdapter.getItem(cancelIndex).setOrderStatus(5);
                shopOrderAdapter.notifyItemChanged(cancelIndex);
            }
        }
    }

    @Override
    public void buyAgain(ArrayList<Integer> goodsIds) {
        // The dialog opened in the buyAgain click handler is closed before the cart opens with the
        // returned goods ids.
        closeLoadingDialog();
        ShoppingCartActivity.open(getContext(), goodsIds);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_order;
    }

    @Override
    public IShopOrderView createView() {
        return this;
    }
}
