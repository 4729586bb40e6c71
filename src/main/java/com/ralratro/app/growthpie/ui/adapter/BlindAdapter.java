/*
 * Gives each blind-box draw entry in a list the adapter_blind_box_item row layout. layoutId
 * ignores the view type, so every row uses this same layout whatever type the base adapter
 * reports.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.BlindDrawBean;

public class BlindAdapter extends BaseQuickAdapter<BlindDrawBean.DataBean.ListBean> {

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_blind_box_item;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, BlindDrawBean.DataBean.ListBean item, int position) {
    }


}
