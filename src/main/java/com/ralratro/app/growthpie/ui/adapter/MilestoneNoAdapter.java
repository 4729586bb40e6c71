/*
 * Lists plain text items, each shown as a single label bound to the item string.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;

public class MilestoneNoAdapter extends BaseQuickAdapter<String> {



    private boolean isHandle = false;

    public void setHandle(boolean handle) {
        isHandle = handle;
        notifyDataSetChanged();
    }

    /**
     * Only the text is bound here, so the row looks the same whatever handle flag is set.
     */
    @Override
    protected void cover(BaseQuickViewHolder holder, String item, int position) {
        holder
                .setText(R.id.tv_adapter_milestone_details_handle, item);
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_milestone_no;
    }


}
