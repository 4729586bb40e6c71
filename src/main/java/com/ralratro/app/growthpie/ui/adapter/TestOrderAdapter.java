package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.TestOrderBean;

public class TestOrderAdapter extends BaseQuickAdapter<TestOrderBean.DataBean> {


    private TestOrderAdapter.OnBtnClickListener onBtnClickListener;

    public void setOnBtnClickListener(TestOrderAdapter.OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_text_order;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, TestOrderBean.DataBean o, int position) {
        TextView tv_order_no=(TextView)holder.findViewById(R.id.tv_order_no);
        TextView tv_title=(TextView)holder.findViewById(R.id.tv_title);
        TextView tv_price=(TextView)holder.findViewById(R.id.tv_price);
        TextView tv_date=(TextView)holder.findViewById(R.id.tv_date);
        TextView tv_cancel_order=(TextView)holder.findViewById(R.id.tv_cancel_order);
        TextView tv_delete_order=(TextView)holder.findViewById(R.id.tv_delete_order);
        TextView tv_refund=(TextView)holder.findViewById(R.id.tv_refund);
        TextView tv_to_pay=(TextView)holder.findViewById(R.id.tv_to_pay);
        ImageView iv_finished=(ImageView) holder.findViewById(R.id.iv_finished);
        tv_order_no.setText("订单编号："+o.getOrderSn());
        tv_title.setText("订单名称："+o.getTileName());
        tv_price.setText("订单金额：￥"+o.getRealPayPrice());
        tv_date.setText("测评日期："+o.getDate());
        // Each handled status sets all five action views explicitly, because views are recycled
        // and must not inherit the previous row's buttons. Statuses other than "1", "2", "4" and
        // "5" hide all of them.
        if ("1".equals(o.getOrderStatus())) {
            tv_cancel_order.setVisibility(View.VISIBLE);
            tv_to_pay.setVisibility(View.VISIBLE);
            tv_delete_order.setVisibility(View.GONE);
            tv_refund.setVisibility(View.GONE);
            iv_finished.setVisibility(View.GONE);
        }else if ("2".equals(o.getOrderStatus())){
            // Status "2" rows require non-null isCanRefund and isRefund, since both are compared
            // by calling equals on the value.
            if (o.getIsCanRefund().equals("1")){
                tv_refund.setVisibility(View.VISIBLE);
                // "0" shows an enabled refund action and "1" shows a disabled in-progress label.
                // Any other value leaves the text and enabled state unchanged.
                if (o.getIsRefund().equals("0")){
                    holder.setText(R.id.tv_refund,"退款")
                            .setEnabled(R.id.tv_refund,true) ;
                }else if (o.getIsRefund().equals("1")){
                    holder.setText(R.id.tv_refund,"退款中")
                            .setEnabled(R.id.tv_refund,false) ;
                }
            }else {
                tv_refund.setVisibility(View.GONE);
            }
            tv_delete_order.setVisibility(View.GONE);
            iv_finished.setVisibility(View.GONE);
            tv_cancel_order.setVisibility(View.GONE);
            tv_to_pay.setVisibility(View.GONE);
        }else if ("4".equals(o.getOrderStatus())){
            iv_finished.setVisibility(View.VISIBLE);
            tv_cancel_order.setVisibility(View.GONE);
            tv_to_pay.setVisibility(View.GONE);
            tv_delete_order.setVisibility(View.GONE);
            tv_refund.setVisibility(View.GONE);
        }else if ("5".equals(o.getOrderStatus())){
            tv_delete_order.setVisibility(View.VISIBLE);
            iv_finished.setVisibility(View.GONE);
            tv_cancel_order.setVisibility(View.GONE);
            tv_to_pay.setVisibility(View.GONE);
            tv_refund.setVisibility(View.GONE);
        }else {
            tv_delete_order.setVisibility(View.GONE);
            iv_finished.setVisibility(View.GONE);
            tv_cancel_order.setVisibility(View.GONE);
            tv_to_pay.setVisibility(View.GONE);
            tv_refund.setVisibility(View.GONE);
        }
        // Listeners are attached to all four actions whatever the status. Only the visible ones
        // can actually be tapped. The position passed on is the bind-time index.
        tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnClickListener!=null) onBtnClickListener.cancelOrder(o.getOrderSn(),position);
            }
        });
        tv_delete_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnClickListener!=null) onBtnClickListener.deleteOrder(o.getOrderSn(),position);
            }
        });
        tv_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestRefund receives only the order number, with no position.
                if (onBtnClickListener!=null) onBtnClickListener.requestRefund(o.getOrderSn());
            }
        });
        tv_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // realPayPrice must parse as a double, e.g. "19.90" gives 19.9. A null or
                // non-numeric price throws when the pay action is tapped.
                if (onBtnClickListener!=null) onBtnClickListener.toPay(o.getOrderSn(),Double.parseDouble(o.getRealPayPrice()));
            }
        });
    }

    public interface OnBtnClickListener{
        void cancelOrder(String orderSn,int position);
        void deleteOrder(String orderSn,int position);
        void requestRefund(String orderSn);
        void toPay(String orderSn,double money);
    }
}
