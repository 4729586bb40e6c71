package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.RankListBean;

public class TodayPracticeListAdapter extends BaseQuickAdapter<RankListBean.DataBean> {

    private OnBtnClickListener onBtnClickListener;

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_today_rank_list;
    }



    @Override
    protected void cover(BaseQuickViewHolder holder, RankListBean.DataBean o, int position) {
        // Each badge appears only when its count is positive. Zero or a negative value hides it.
        holder.loadImg(R.id.iv_adapter_rank_list_header, o.getAvator())
                .setText(R.id.tv_adapter_rank_list_name, o.getUsername())
                .setVisible(R.id.iv_adapter_rank_list_badge_power, o.getEnegry_talent() > 0)
                .setVisible(R.id.iv_adapter_rank_list_badge_task, o.getTask_talent() > 0)
                .setVisible(R.id.iv_adapter_rank_list_badge_level, o.getLevel_talent() > 0);
        ImageView imageView = (ImageView) holder.findViewById(R.id.iv_challenge);
        // The listener is set before visibility is decided. When isPk is not 1, the icon is GONE
        // and cannot be tapped. onChange receives the bind-time position.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnClickListener!=null){
                    onBtnClickListener.onChange(o,position);
                }
            }
        });
        if (1==o.getIsPk()){
            imageView.setVisibility(View.VISIBLE);
        }else {
            imageView.setVisibility(View.GONE);
        }
    }

    public interface OnBtnClickListener{
        void onChange(RankListBean.DataBean data,int position);
    }
}
