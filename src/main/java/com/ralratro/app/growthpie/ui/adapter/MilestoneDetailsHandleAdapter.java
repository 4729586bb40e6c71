/*
 * Lists text items, each drawn with a tag icon beside it. One shared flag picks the icon for every
 * row, so all rows always show the same state.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;

public class MilestoneDetailsHandleAdapter extends BaseQuickAdapter<String> {

    private boolean isHandle = false;

    /**
     * Redraws the whole list because the flag affects every visible row, not one position.
     */
    public void setHandle(boolean handle) {
        isHandle = handle;
        notifyDataSetChanged();
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, String item, int position) {
        holder
                .loadImg(R.id.iv_adapter_milestone_details_handle_tag, isHandle ? R.drawable.milestone_details_already_handle : R.drawable.milestone_details_not_handle)
                .setText(R.id.tv_adapter_milestone_details_handle, item);
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_milestone_details_handle;
    }


}
