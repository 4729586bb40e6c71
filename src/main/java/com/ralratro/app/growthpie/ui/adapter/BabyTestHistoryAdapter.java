/*
 * Shows each test history entry's date followed by a morning or afternoon suffix chosen by its
 * time slot.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.widget.TextView;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.BabyTestHistoryListBean;

public class BabyTestHistoryAdapter extends BaseQuickAdapter<BabyTestHistoryListBean.Data> {

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_baby_test_history_item;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, BabyTestHistoryListBean.Data data, int position) {
        TextView tv_date = (TextView) holder.findViewById(R.id.tv_date);
        // Slot "1" adds "上午" and "2" adds "下午". Any other value, including null, sets no text, so
        // a reused view keeps its previous date.
        if ("1".equals(data.getTimeSlot())) {
            tv_date.setText(data.getDate() + "上午");
        } else if ("2".equals(data.getTimeSlot())) {
            tv_date.setText(data.getDate() + "下午");
        }
    }

}
