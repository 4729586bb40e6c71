/*
 * Binds audio category cards with a thumbnail (falling back to a default image), the category
 * name, the watch count, and a paid or free badge with matching price text.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.utils.AmountUtils;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.InteractionTypeBean;

public class AudioStoreAdapter extends BaseQuickAdapter<InteractionTypeBean.DataBean> {


    @Override
    protected void cover(BaseQuickViewHolder holder, InteractionTypeBean.DataBean bean, int position) {
        holder.loadImg(R.id.iv_adapter_interaction_thumb, bean.getImage(), R.drawable.default_video)
                .setText(R.id.tv_adapter_interaction_title, bean.getCategoryName())
                .setText(R.id.tv_adapter_interaction_count, AppUtils.getIdString(R.string.watch_count, bean.getWatchCount()));
        // The badge is hidden only when isPay is 0. Only the value 1 counts as paid, so any other
        // nonzero value shows the badge reading "免费" with the free price text.
        holder.setVisible(R.id.tv_is_free,bean.getIsPay()!=0);
        if(bean.getIsPay()==1){
            holder.setText(R.id.tv_is_free,"付费");
            // The price gets a "￥" prefix and is formatted by AmountUtils.
            holder.setText(R.id.tv_adapter_interaction_price,
                    "￥" + AmountUtils.getTwoDecimalsOrInteger(bean.getPrice()));
        }else {
            holder.setText(R.id.tv_is_free,"免费");
            holder.setText(R.id.tv_adapter_interaction_price,AppUtils.getIdString(R.string.free));
        }
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_interaction;
    }
}
