/*
 * A full-width dialog anchored to the bottom lets the user pick one energy-exchange option for an
 * order and reports the chosen row index through OnConfirmClickListener. Callers feed it the
 * balance through updateEnergy and the options through updateInfo. selectedIndex is shared state:
 * the row-click handler sets it, the adapter's bind code reads it to draw the tick icon, and the
 * confirm button refuses to close while it is still -1. A rules dialog is built once in initView,
 * and outside-touch cancelling is switched off while that dialog is open.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AmountUtils;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.SubmitOrderEnergyBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 订单提交能量兑换弹窗
 */

public class SubmitOrderEnergyExchangeDialog extends BaseDialog {

    public enum Style {//弹窗场景
        SHOP,//商城
        CLASS//班级
    }

    /**
     * -1 means no option is chosen; otherwise it is a position in the list last passed to
     * updateInfo.
     */
    private int selectedIndex = -1;
    private ExchangeAdapter mAdapter;
    private OnConfirmClickListener onConfirmClickListener;
    private double orderHalfPrice = 0;//半价
    /**
     * Stays 0 until updateEnergy runs, so before that any option with a positive exchange count is
     * refused on click.
     */
    private long energy;
    private SubmitOrderExchangeRulerDialog mRulerDialog;

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    public void setStyle(Style style) {
        // Only CLASS swaps the confirm button background; SHOP keeps the layout's default.
        if (style == Style.CLASS) {
            findViewById(R.id.tv_dialog_submit_order_energy_exchange_confirm).setBackgroundResource(R.drawable.shape_dp25_1677ff);
        }
    }

    public void setOrderPrice(double price) {
        // Dividing without a rounding mode cannot throw here, because half of a finite decimal is
        // always a finite decimal; for example 19.9 gives about 9.95.
        this.orderHalfPrice = new BigDecimal(price).divide(new BigDecimal(2)).doubleValue();
    }

    public void updateEnergy(long energy) {
        this.energy = energy;
        ((TextView) findViewById(R.id.tv_dialog_submit_order_energy_exchange_energy)).setText(AppUtils.getIdString(R.string.account_energy, String.valueOf(energy)));
    }

    /**
     * Resets the selection and builds a fresh adapter, so an old choice never points into a new
     * list.
     */
    public void updateInfo(List<SubmitOrderEnergyBean.DataBean.ListBean> list) {
        selectedIndex = -1;
        mAdapter = new ExchangeAdapter();
        ((BaseQuickRecyclerView) findViewById(R.id.rv_dialog_submit_order_energy_exchange_container)).setAdapter(mAdapter);
        mAdapter.update(list);
        mAdapter.setOnItemClickListener((itemView, item, position) -> {
            // Cost is checked before selecting: with energy 50, a row costing 80 only shows a
            // toast and leaves the selection unchanged.
            if (energy < item.getExchangeCount()) {
                ToastUtils.show(R.string.tip_exchange_cash_error);
                return;
            }
            if (selectedIndex != position) {
                // Both the old and the new row are rebound, so the old tick is cleared and the new
                // one is drawn.
                int lastPosition = selectedIndex;
                selectedIndex = position;
                mAdapter.notifyItemChanged(lastPosition);
                mAdapter.notifyItemChanged(selectedIndex);
            }
        });
    }

    @Override
    protected void initView() {
        mRulerDialog = new SubmitOrderExchangeRulerDialog();
        // Outside-touch cancel is turned back on only when the rules dialog closes, which pairs
        // with the switch-off in the click below.
        mRulerDialog.setOnDismissListener(dialog -> setCanceledOnTouchOutside(true));
        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_submit_order_energy_exchange_use_ruler), v -> {
            setCanceledOnTouchOutside(false);
            mRulerDialog.show();
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_dialog_submit_order_energy_exchange_close), v -> dismiss());
        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_submit_order_energy_exchange_confirm), v -> {
            if (selectedIndex == -1) {
                ToastUtils.show(R.string.please_select);
                return;
            }
            // Closes first and then hands over the index, which refers to the list last given to
            // updateInfo.
            dismiss();
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onConfirm(selectedIndex);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_submit_order_energy_exchange;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    private class ExchangeAdapter extends BaseQuickAdapter<SubmitOrderEnergyBean.DataBean.ListBean> {

        @Override
        protected int layoutId(int position) {
            return R.layout.adapter_submit_order_energy_exchange;
        }

        @Override
        protected void cover(BaseQuickViewHolder holder, SubmitOrderEnergyBean.DataBean.ListBean item, int position) {
            TextView tv_zhekou = (TextView) holder.findViewById(R.id.tv_zhekou);
            // An all-exchange row shows a fixed label and hides the discount badge; any other row
            // shows its price with two decimals or as an integer.
            if ("1".equals(item.getAllExchange())) {
                tv_zhekou.setVisibility(View.GONE);
                holder.setText(R.id.tv_adapter_submit_order_energy_exchange_price, "全部兑换");
            } else {
                tv_zhekou.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_adapter_submit_order_energy_exchange_price, "￥" + AmountUtils.getTwoDecimalsOrInteger(item.getPrice()));
            }
            holder
                    .setText(R.id.tv_adapter_submit_order_energy_exchange_energy, AppUtils.getIdString(R.string.use_energy_count, String.valueOf(item.getExchangeCount())))
                    .loadImg(R.id.iv_adapter_submit_order_energy_exchange_is_selected, selectedIndex == position ? R.drawable.home_student_selected : R.drawable.manager_baby_not_selected);
        }
    }

    public interface OnConfirmClickListener {
        void onConfirm(int position);
    }

}
