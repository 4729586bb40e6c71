/*
 * Renders country-ranking rows from the same bean type as the main rank list: rank, avatar, name
 * and a country-count line.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.RankListBean;

public class RankListCountryAdapter extends BaseQuickAdapter<RankListBean.DataBean> {

    @Override
    protected int layoutId(int type) {
        return R.layout.adapter_rank_country_list;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, RankListBean.DataBean item, int position) {
        holder.setText(R.id.tv_adapter_rank_list_rank, String.valueOf(item.getSn()))
                .loadImg(R.id.iv_adapter_rank_list_header, item.getAvator())
                .setText(R.id.tv_adapter_rank_list_name, item.getUsername())
                .setText(R.id.tv_country_num, "旅行国家数量："+item.getCount());
    }
}
