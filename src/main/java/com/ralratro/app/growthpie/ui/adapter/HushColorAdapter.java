/*
 * Lists colour choices and marks one position as selected. The selected row gets bold, darker text
 * and a 40dp indicator; every other row gets a 25dp indicator. getSelectedId maps the selected
 * position back to the bean id.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.HushColorBean;

public class HushColorAdapter extends BaseQuickAdapter<HushColorBean> {
    /**
     * This is a position, not an id. The third item is selected until setSelectedIndex is called,
     * so getSelectedId needs at least three items.
     */
    private int selectedIndex = 2;

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_hush_color;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Only the previous and the new rows are refreshed, so each one redraws in its correct
        // state.
        int temp = this.selectedIndex;
        this.selectedIndex = selectedIndex;
        notifyItemChanged(temp);
        notifyItemChanged(this.selectedIndex);
    }

    public int getSelectedId() {
        // Returns the id of the bean at the selected position; an out-of-range index throws from
        // the list lookup.
        return mData.get(selectedIndex).getId();
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, HushColorBean item, int position) {
        final boolean isSelected = selectedIndex == position;
        holder.setText(R.id.tv_adapter_hush_color, item.getHushColorName())
                .setTextBold(R.id.tv_adapter_hush_color, isSelected)
                .setTextColor(R.id.tv_adapter_hush_color, AppUtils.getIdColor(isSelected ? R.color.color333333 : R.color.color666666));

        final View indicator = holder.findViewById(R.id.indicator_adapter_hush_color);
        indicator.setBackgroundResource(item.getHushColorResId());
        // The cast requires the indicator's parent in the layout to be a FrameLayout.
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) indicator.getLayoutParams();
        if (isSelected) {
            layoutParams.width = AppUtils.getIdDimenOfPx(R.dimen.dp40);
            layoutParams.height = AppUtils.getIdDimenOfPx(R.dimen.dp40);
        } else {
            layoutParams.width = AppUtils.getIdDimenOfPx(R.dimen.dp25);
            layoutParams.height = AppUtils.getIdDimenOfPx(R.dimen.dp25);
        }
        indicator.setLayoutParams(layoutParams);
    }

}
