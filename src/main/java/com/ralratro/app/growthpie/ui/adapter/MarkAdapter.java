/*
 * Shows a row of string marks and highlights the one at markIndex with bold, darker and slightly
 * larger text.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.widget.TextView;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;

public class MarkAdapter extends BaseQuickAdapter<String> {
    /**
     * -1 matches no position, so nothing is highlighted until setMarkIndex is called.
     */
    private int markIndex = -1;

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_bottle_feed_milk_mark;
    }

    public void setMarkIndex(int markIndex) {
        this.markIndex = markIndex;
        // The whole list is redrawn because the previously marked position is not tracked.
        notifyDataSetChanged();
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, String item, int position) {
        final TextView tv = (TextView) holder.findViewById(R.id.tv_adapter_bottle_feed_milk_mark);
        holder.setText(R.id.tv_adapter_bottle_feed_milk_mark, item).setTextColor(R.id.tv_adapter_bottle_feed_milk_mark, AppUtils.getIdColor(position == markIndex ? R.color.color666666 : R.color.color999999)).setTextBold(R.id.tv_adapter_bottle_feed_milk_mark, position == markIndex);
        // setTextSize(float) uses sp units, so the marked item is 12sp and every other item is
        // 11sp.
        tv.setTextSize(position == markIndex ? 12 : 11);
    }
}
