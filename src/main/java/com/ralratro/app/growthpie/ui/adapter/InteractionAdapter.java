/*
 * Lists interaction videos with a thumbnail (a default image while loading), a title, a formatted
 * watch count, and a paid or free tag with a price line.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.utils.AmountUtils;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.InteractionBean;

public class InteractionAdapter extends BaseQuickAdapter<InteractionBean.DataBean> {
    @Override
    protected void cover(BaseQuickViewHolder holder, InteractionBean.DataBean item, int position) {
        // The tag is hidden only when isPay is 0; any non-zero value shows it.
        holder.loadImg(R.id.iv_adapter_interaction_thumb, item.getImage(), R.drawable.default_video)
                .setText(R.id.tv_adapter_interaction_title, item.getTitle())
                .setText(R.id.tv_adapter_interaction_count, AppUtils.getIdString(R.string.watch_count, item.getWatchCount())).setVisible(R.id.tv_is_free, item.getIsPay() != 0);
        // Only isPay equal to 1 counts as paid and shows "￥" with the formatted price. Every other
        // value takes the free branch and shows the free string.
        if (item.getIsPay() == 1) {
            holder.setText(R.id.tv_is_free, "付费");
            holder.setText(R.id.tv_adapter_interaction_price, "￥" + AmountUtils.getTwoDecimalsOrInteger(item.getPrice()));
        } else {
            holder.setText(R.id.tv_is_free, "免费");
            holder.setText(R.id.tv_adapter_interaction_price, AppUtils.getIdString(R.string.free));
        }
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_interaction;
    }
}
