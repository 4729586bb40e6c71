/*
 * Lists milestone detail strings, each with a small icon. Every row shares the same icon, green
 * when the handle flag is set and red otherwise.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;

public class MilestoneDetailsGoodAdapter extends BaseQuickAdapter<String> {

    private boolean isHandle = false;

    /**
     * Changing the flag redraws every row because the icon depends on it.
     */
    public void setHandle(boolean handle) {
        isHandle = handle;
        notifyDataSetChanged();
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_milestone_details_handle;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, String item, int position) {
        holder.loadImg(R.id.iv_adapter_milestone_details_handle_tag, isHandle ? R.drawable.ico_small_green : R.drawable.ico_small_red)
        .setText(R.id.tv_adapter_milestone_details_handle, item);
    }
}
