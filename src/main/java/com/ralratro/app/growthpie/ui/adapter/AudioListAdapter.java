/*
 * Binds each audio entry to a row showing a 1-based index, its title, its listen count and its
 * duration text.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.InteractionBean;

public class AudioListAdapter extends BaseQuickAdapter<InteractionBean.DataBean> {


    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_audio_list;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, InteractionBean.DataBean bean, int position) {
        // Positions start at 0, so the first row shows "1". The count is converted to text before
        // it is set.
        holder.setText(R.id.tv_adapter_audio_list_index, String.valueOf(position + 1))
                .setText(R.id.tv_adapter_audio_list_title, bean.getTitle())
                .setText(R.id.tv_adapter_audio_list_listen_count, String.valueOf(bean.getWatchCount()))
                .setText(R.id.tv_adapter_audio_list_duration, bean.getDuration());
    }
}
