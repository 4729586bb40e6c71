/*
 * Lists withdrawal amounts as selectable tiles and colours each one by whether it fits the current
 * balance and whether it is the selected tile. setCurrentCash and setSelectedIndex set the state
 * that cover reads, and getSelectedItem returns the chosen amount.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.CashOutBean;

public class CashOutAccountAdapter extends BaseQuickAdapter<CashOutBean.DataBean.MoneyBean> {

    private double cash = 0;

    /**
     * -1 means nothing is selected; any other value is an adapter position.
     */
    private int selectedIndex = -1;

    public void setSelectedIndex(int selectedIndex) {
        if (this.selectedIndex == selectedIndex) {
            return;
        }
        // Only the old and new rows are rebound, so the old tile loses its selected background
        // without refreshing the whole list.
        int lastSelectedIndex = this.selectedIndex;
        this.selectedIndex = selectedIndex;
        if (lastSelectedIndex != -1) {
            notifyItemChanged(lastSelectedIndex);
        }
        notifyItemChanged(selectedIndex);
    }

    public CashOutBean.DataBean.MoneyBean getSelectedItem() {
        if (selectedIndex == -1) {
            return null;
        } else {
            return getItem(selectedIndex);
        }
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_cash_out_account;
    }

    /**
     * Every row's colour depends on the balance, so the whole list is rebound.
     */
    public void setCurrentCash(double cash) {
        this.cash = cash;
        notifyDataSetChanged();
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, CashOutBean.DataBean.MoneyBean item, int position) {
        int textColor = AppUtils.getIdColor(R.color.colorCCCCCC);
        // Amounts above the balance stay colorCCCCCC even when selected. Affordable amounts are
        // colorFFFFFF when selected and colorD12020 otherwise. With cash at 50, a 10 tile is
        // colorD12020 and a 100 tile is colorCCCCCC.
        if (item.getPrice() <= cash) {
            textColor = position == selectedIndex ?
                    AppUtils.getIdColor(R.color.colorFFFFFF) :
                    AppUtils.getIdColor(R.color.colorD12020);
        }
        holder.setText(R.id.tv_adapter_cash_out_account, item.getPrice() + AppUtils.getIdString(R.string.unit_yuan))
                .setBackgroundResource(
                        R.id.tv_adapter_cash_out_account,
                        (position == selectedIndex) ?
                                R.drawable.shape_dp4_d12020 : R.drawable.shape_dp4_stroke_dp1_cccccc
                ).setTextColor(R.id.tv_adapter_cash_out_account, textColor);
    }
}
