/*
 * Lists month titles and colours one of them green to mark the current choice, while the rest stay
 * dark grey. The selection lives in currentIndex, and -1 means no row is highlighted.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MilestonePreviouslyBean;

public class MilestoneMonthAdapter extends BaseQuickAdapter<MilestonePreviouslyBean.DataBean> {

    private int currentIndex = -1;

    /**
     * Redraws only the row at the new index. cover then compares each row's position against this
     * field to pick its colour.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        notifyItemChanged(currentIndex);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, MilestonePreviouslyBean.DataBean item, int position) {
        holder
                .setText(R.id.tv_adapter_milestone_details_month, item.getTitle())
                .setTextColor(R.id.tv_adapter_milestone_details_month, AppUtils.getIdColor(this.currentIndex == position ? R.color.color1FA62B : R.color.color333333));
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_milestone_details_month;
    }
}
