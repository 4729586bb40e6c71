/*
 * Shows refund and after-sales orders, each with its order number, status label, paid and refunded
 * amounts, and a nested list of goods. Status 1 is labeled as requesting and any other value as
 * refund success, while the refunded amount and its tip appear only for status 2. Tapping details
 * forwards the order to OnAftermarketDetailsClickListener when one is set. Each bind builds a new
 * GoodsAdapter over that order's goods list and attaches it to the row's inner recycler view.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.RefundAftermarketBean;

import java.util.List;

public class RefundAftermarketAdapter extends BaseQuickAdapter<RefundAftermarketBean.DataBean> {
    private OnAftermarketDetailsClickListener onAftermarketDetailsClickListener;

    public void setOnAftermarketDetailsClickListener(OnAftermarketDetailsClickListener onAftermarketDetailsClickListener) {
        this.onAftermarketDetailsClickListener = onAftermarketDetailsClickListener;
    }

    @Override
    protected void cover(BaseQuickViewHolder helper, final RefundAftermarketBean.DataBean item, int position) {
        helper.setText(R.id.tv_adapter_refund_aftermarket_no, item.getOrderSn())
                .setText(R.id.tv_adapter_refund_aftermarket_status, AppUtils.getIdString(item.getStatus() == 1 ? R.string.requesting : R.string.refund_success))
                .setText(R.id.tv_adapter_refund_aftermarket_real_pay, "￥" + item.getPrice())
                .setText(R.id.tv_adapter_refund_aftermarket_refund_price, "￥" + item.getRealRefundPrice())
                .setVisible(R.id.tv_adapter_refund_aftermarket_refund_price_tip, item.getStatus() == 2)
                .setVisible(R.id.tv_adapter_refund_aftermarket_refund_price, item.getStatus() == 2)
                .setOnClickListener(R.id.tv_adapter_refund_aftermarket_details, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onAftermarketDetailsClickListener != null) {
                            onAftermarketDetailsClickListener.onDetails(item);
                        }
                    }
                });
        BaseQuickRecyclerView recyclerView = (BaseQuickRecyclerView) helper.findViewById(R.id.rv_adapter_refund_aftermarket_goods);
        // A new adapter on every bind means the inner list shows this order's goods, not those of
        // the row being recycled.
        GoodsAdapter adapter = new GoodsAdapter(item.getGoodsInfo());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_refund_aftermarket;
    }

    public interface OnAftermarketDetailsClickListener {
        void onDetails(RefundAftermarketBean.DataBean item);
    }

    public static final class GoodsAdapter extends BaseQuickAdapter<RefundAftermarketBean.DataBean.GoodsInfoBean> {
        /**
         * The goods list comes in through the constructor rather than through update.
         */
        public GoodsAdapter(List<RefundAftermarketBean.DataBean.GoodsInfoBean> data) {
            super(data);
        }

        @Override
        protected void cover(BaseQuickViewHolder helper, RefundAftermarketBean.DataBean.GoodsInfoBean item, int position) {
            helper.loadImg(R.id.iv_adapter_refund_aftermarket_goods_thumb, item.getImage())
                    .setText(R.id.tv_adapter_refund_aftermarket_goods_title, item.getGoodsName())
                    .setText(R.id.tv_adapter_refund_aftermarket_goods_count, "X" + item.getGoodsCount());
        }

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_refund_aftermarket_goods;
        }
    }
}
