/*
 * Shows a row of weekday labels for recipe dates and highlights one selected position. swapIndex
 * moves the highlight and redraws only the old and new rows. update picks the initial highlight,
 * preferring today's date, and depending on swapCount either restores a saved selection or saves
 * the current one and clears it.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.widget.TextView;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.EveryWeekRecipesDateBean;

import java.util.Collection;
import java.util.Date;

/**
 * Desc :每周食谱日期列表
 */
public class EveryWeekRecipesDateAdapter extends BaseQuickAdapter<EveryWeekRecipesDateBean> {

    /**
     * Previously highlighted position, used to clear that row on the next swap, or -1 for none.
     */
    private int lastIndex = -1;

    private int index = -1;

    /**
     * Saved pair of lastIndex and index. A non-negative second value also stops update from
     * jumping to today.
     */
    private int[] indexs = {-1, -1,};

    /**
     * Counter raised and lowered through setSwapCount. update treats zero differently from any
     * other value.
     */
    private int swapCount = 0;

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_every_week_recipes_date;
    }

    public void setSwapCount(boolean add) {
        if (add) {
            swapCount++;
        } else {
            swapCount--;
        }
    }

    public void swapIndex(int position) {
        // Choosing the position that is already highlighted does nothing.
        if (index == position) {
            return;
        }
        index = position;
        notifyItemChanged(position);
        if (lastIndex != -1) {
            notifyItemChanged(lastIndex);
        }
        lastIndex = position;
    }

    @Override
    public void update(Collection<? extends EveryWeekRecipesDateBean> data) {
        // With swapCount at zero, the saved pair is restored as the selection. Otherwise the
        // current selection, if any, is saved and then cleared.
        if (0 == swapCount) {
            lastIndex = indexs[0];
            index = indexs[1];
        } else {
            if (index >= 0) {
                indexs[0] = lastIndex;
                indexs[1] = index;
            }
            lastIndex = -1;
            index = -1;
        }
        Date date = new Date();
        int position = 0;
        for (EveryWeekRecipesDateBean dateBean : data) {
            date.setTime(dateBean.getTime());
            // Today's date becomes the highlight only when no selection is saved, meaning
            // indexs[1] is negative. The first matching date wins.
            if (DateUtils.isToday(date) && indexs[1] < 0) {
                lastIndex = position;
                index = position;
                break;
            }
            position++;
        }
        super.update(data);
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, final EveryWeekRecipesDateBean data, final int position) {
        Date date = new Date();
        date.setTime(data.getTime());
        // The weekday name from DateUtils has its "星期" prefix shortened to "周".
        holder.setText(R.id.tv_adapter_every_week_recipes_week, DateUtils.getWeekOfDate(date).replace("星期", "周"));
        TextView textView = (TextView) holder.findViewById(R.id.tv_adapter_every_week_recipes_week);
        // Both branches set the background and text color because rows are recycled.
        if (index != -1 && index == position) {
            textView.setBackgroundResource(R.drawable.shape_dp4_d12020);
            holder.setTextColor(R.id.tv_adapter_every_week_recipes_week, AppUtils.getIdColor(R.color.colorFFFFFF));
        } else {
            textView.setBackground(null);
            holder.setTextColor(R.id.tv_adapter_every_week_recipes_week, AppUtils.getIdColor(R.color.color333333));
        }
    }

}
