/*
 * Binds each box reward to a row showing its image loaded from the bean and its title as the
 * reward text.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.widget.TextView;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.BoxReward;

public class BaoXiangAdapter extends BaseQuickAdapter<BoxReward.BoxBean> {

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_baoxiang_item;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, BoxReward.BoxBean bean, int position) {
        TextView tv_reward = (TextView) holder.findViewById(R.id.tv_reward);
        // No placeholder is passed here, unlike the loadImg call in AudioStoreAdapter.
        holder.loadImg(R.id.iv_img,bean.getImage());
        tv_reward.setText(bean.getTitle());
    }

}
