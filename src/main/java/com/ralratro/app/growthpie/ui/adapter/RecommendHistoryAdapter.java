/*
 * Binds each recommendation history row with the avatar, phone, activation time and energy gained.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.RecommendHistoryBean;

public class RecommendHistoryAdapter extends BaseQuickAdapter<RecommendHistoryBean.DataBean> {
    @Override
    protected void cover(BaseQuickViewHolder helper, RecommendHistoryBean.DataBean item, int position) {
        helper.loadImg(R.id.iv_adapter_recommend_history_avatar, item.getAvator())
                .setText(R.id.tv_adapter_recommend_history_phone, item.getPhone())
                .setText(R.id.tv_adapter_recommend_history_time, item.getActivationTime())
                .setText(R.id.tv_adapter_recommend_history_power, "+" + item.getEnergy());
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_recommend_history;
    }
}
