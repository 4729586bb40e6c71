/*
 * Lists demand strings, one text row each, with nothing else on the row.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;

public class MilestoneDemandAdapter extends BaseQuickAdapter<String>{
    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_item_demand;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, String demand, int position) {
        holder.setText(R.id.tv_demand,demand);
    }

}
