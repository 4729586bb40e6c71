/*
 * Binds shop order records to list rows, choosing one of two layouts per order by how many goods
 * entries it holds. Single-goods orders show the goods image, name and price. Multi-goods orders
 * fill a nested thumbnail list and work out through an Observable whether any goods still await
 * evaluation. Order status codes decide which action rows and buttons are visible. Each action
 * button forwards its order's data to the OnBtnClickListener set by setOnBtnClickListener, and
 * does nothing while none is set.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ReceiptGoodsAddressBean;
import com.ralratro.app.growthpie.bean.ShopOrderBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ShopOrderAdapter extends BaseQuickAdapter<ShopOrderBean.DataBean> {

    /**
     * View type codes returned by getItemViewType and mapped back to a layout in layoutId; the two
     * values only need to differ from each other.
     */
    private static final int VIEWTYPE_SINGLE = 256;
    private static final int VIEWTYPE_MULTIPLE = 257;

    @Override
    protected int layoutId(int viewType) {
        // Receives the value from getItemViewType, so VIEWTYPE_SINGLE gets the single-goods row
        // and any other code falls to the multi-goods row.
        if (viewType == VIEWTYPE_SINGLE) {
            return R.layout.adapter_shop_order;
        } else {
            return R.layout.adapter_shop_order_multiple;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An order with more than one goods entry uses the multiple layout; a list of three
        // entries gives 257, a list of one gives 256.
        if (getItem(position).getList().size() > 1) {
            return VIEWTYPE_MULTIPLE;
        }
        return VIEWTYPE_SINGLE;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void cover(BaseQuickViewHolder holder, final ShopOrderBean.DataBean itemList, final int position) {
        holder.setText(R.id.tv_adapter_shop_order_no, AppUtils.getIdString(R.string.order_no_with_colon, itemList.getOrderSn()));
        if (getItemViewType(position) == VIEWTYPE_SINGLE) {
            // In the single layout the first goods entry stands for the whole order.
            ShopOrderBean.DataBean.ListBean listBean = itemList.getList().get(0);
            // Only status 4, the status that also shows the finished icon, sets the evaluate
            // button: enabled "evaluate" when isEvaluation is 1, otherwise a disabled "already
            // evaluated" label.
            if (itemList.getOrderStatus() == 4) {
                holder.setText(R.id.tv_adapter_shop_order_evaluate_order, AppUtils.getIdString(listBean.getIsEvaluation() == 1 ? R.string.evaluate_order : R.string.already_evaluate_order))
                        .setEnabled(R.id.tv_adapter_shop_order_evaluate_order, listBean.getIsEvaluation() == 1);
            }
            holder.loadImg(R.id.iv_adapter_shop_order_thumb, listBean.getImage())
                    .setText(R.id.tv_adapter_shop_order_title, listBean.getGoodsName())
                    .setText(R.id.tv_adapter_shop_order_price, "￥" + itemList.getTotalPrice());
        } else {
            holder.setText(R.id.tv_adapter_shop_order_multi_price, itemList.getTotalPrice())
                    .setText(R.id.tv_adapter_shop_order_multi_count, "X" + itemList.getGoodsTotalCount());
            BaseQuickRecyclerView rvThumb = (BaseQuickRecyclerView) holder.findViewById(R.id.rv_adapter_shop_order_thumb);
            OrderThumbAdapter orderThumbAdapter;
            // Reuses the thumbnail adapter already attached to a recycled row instead of building
            // one per bind; update then swaps in this order's goods.
            if (rvThumb.getAdapter() != null) {
                orderThumbAdapter = (OrderThumbAdapter) rvThumb.getAdapter();
            } else {
                orderThumbAdapter = new OrderThumbAdapter();
                rvThumb.setAdapter(orderThumbAdapter);
            }
            orderThumbAdapter.update(itemList.getList());
            final View evaluateView = holder.findViewById(R.id.tv_adapter_shop_order_evaluate_order);
            // Tagging the button with this bind's item lets the asynchronous result check that the
            // row still shows the same order.
            evaluateView.setTag(R.id.tv_adapter_shop_order_evaluate_order, itemList);
            // The order can still be evaluated if any of its goods awaits evaluation
            Observable.just(itemList.getList())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<List<ShopOrderBean.DataBean.ListBean>, Boolean>() {
                        @Override
                        public Boolean apply(List<ShopOrderBean.DataBean.ListBean> listBeans) throws Exception {
                            // Returns true at the first goods entry with isEvaluation 1; entries
                            // with values 0 and 1 give true, all 0 give false.
                            for (ShopOrderBean.DataBean.ListBean listBean : listBeans) {
                                if (listBean.getIsEvaluation() == 1) {
                                    return true;
                                }
                            }
                            return false;
                        }
                    }).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean result) throws Exception {
                    // The identity check against the tag drops a result that arrives after the row
                    // was rebound to another order, and the status check leaves the button alone
                    // unless the order is status 4.
                    if (evaluateView.getTag(R.id.tv_adapter_shop_order_evaluate_order) == itemList && itemList.getOrderStatus() == 4) {
                        holder.setText(R.id.tv_adapter_shop_order_evaluate_order, AppUtils.getIdString(result ? R.string.evaluate_order : R.string.already_evaluate_order))
                                .setEnabled(R.id.tv_adapter_shop_order_evaluate_order, result);
                    }
                }
            });
        }

        // Status 4 or higher shows the finish/cancel row, but only exactly 4 shows the finished
        // icon; status 5, for example, shows the row without the icon.
        holder.setVisible(R.id.ll_adapter_shop_order_already_finish_cancel, itemList.getOrderStatus() >= 4)
                .setVisible(R.id.iv_adapter_shop_order_finished, itemList.getOrderStatus() == 4);
        // Refund button text and enabled state are set only for statuses 2 and 3, the same
        // statuses that make the button visible further down.
        if (itemList.getOrderStatus() == 2 || itemList.getOrderStatus() == 3) {
            // isRefund 1 means a refund request is pending, so the button reads "requesting" and
            // is disabled so it cannot be tapped again.
            if (itemList.getIsRefund() == 1) {
                holder.setText(R.id.tv_adapter_shop_order_request_refund, AppUtils.getIdString(R.string.requesting))
                        .setEnabled(R.id.tv_adapter_shop_order_request_refund, false);
            } else {
                holder.setText(R.id.tv_adapter_shop_order_request_refund, AppUtils.getIdString(R.string.request_refund))
                        .setEnabled(R.id.tv_adapter_shop_order_request_refund, true);
            }
        }
        // Status 1 shows the obligation row. The listeners below are set on every bind, whatever
        // the status, so a recycled view never keeps a previous order's handler.
        holder.setVisible(R.id.ll_adapter_shop_order_obligation, itemList.getOrderStatus() == 1)
                .setVisible(R.id.tv_adapter_shop_order_request_refund, itemList.getOrderStatus() == 2 || itemList.getOrderStatus() == 3)
                .setOnClickListener(R.id.tv_adapter_shop_order_cancel_order, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onBtnClickListener != null) {
                            // Passes the position captured at bind time, not the row's position at
                            // the moment of the click.
                            onBtnClickListener.cancelOrder(itemList.getOrderSn(), position);
                        }
                    }
                })
                .setOnClickListener(R.id.tv_adapter_shop_order_modify_order, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onBtnClickListener != null) {
                            onBtnClickListener.modifyOrder(position, itemList.getOrderSn(), itemList.getAddress());
                        }
                    }
                })
                .setOnClickListener(R.id.tv_adapter_shop_order_to_pay, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onBtnClickListener != null) {
                            // The total price string is parsed on click; a value that is not a
                            // valid double makes Double.parseDouble throw NumberFormatException.
                            onBtnClickListener.toPay(itemList.getOrderSn(), Double.parseDouble(itemList.getTotalPrice()));
                        }
                    }
                })
                .setOnClickListener(R.id.tv_adapter_shop_order_request_refund, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onBtnClickListener != null) {
                            onBtnClickListener.requestRefund(itemList.getOrderSn());
                        }
                    }
                })
                .setOnClickListener(R.id.tv_adapter_shop_order_evaluate_order, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onBtnClickListener != null) {
                            // The whole order is handed over, not only its number.
                            onBtnClickListener.evaluateOrder(itemList);
                        }
                    }
                })
                .setOnClickListener(R.id.tv_adapter_shop_order_buy_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onBtnClickListener != null) {
                            onBtnClickListener.buyAgain(itemList.getOrderSn());
                        }
                    }
                });
    }

    /**
     * Replaces any earlier listener; passing null turns every button click into a no-op.
     */
    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    private OnBtnClickListener onBtnClickListener;

    /**
     * Nested adapter for the multiple-goods row, showing one thumbnail image per goods entry.
     */
    private static final class OrderThumbAdapter extends BaseQuickAdapter<ShopOrderBean.DataBean.ListBean> {

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_shop_order_thumb;
        }

        @Override
        protected void cover(BaseQuickViewHolder holder, ShopOrderBean.DataBean.ListBean itemList, int position) {
            holder.loadImg(R.id.iv_adapter_shop_order_thumb_container, itemList.getImage());
        }
    }

    /**
     * Callbacks for the row buttons; each receives the order number or order data captured when
     * the row was bound.
     */
    public interface OnBtnClickListener {
        void evaluateOrder(ShopOrderBean.DataBean orderInfo);

        void requestRefund(String orderNo);

        void cancelOrder(String orderNo, int position);

        void modifyOrder(int position, String orderNo, ReceiptGoodsAddressBean.DataBean address);

        void toPay(String orderNo, double totalDigits);

        void buyAgain(String orderNo);

        void returnAfter(String orderNo);
    }

}
