/*
 * Fills one row per expert evaluation item with the satisfaction rating bar, the parent's name,
 * the comment text, the creation time, three labelled star scores and an avatar image. The same
 * layout is returned for every view type.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.widget.RatingBar;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ExpertCommentBean;

public class ExpertCommentAdapter extends BaseQuickAdapter<ExpertCommentBean.DataBean> {
    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_expert_comment;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, ExpertCommentBean.DataBean item, int position) {
        RatingBar ratingBar = (RatingBar) holder.findViewById(R.id.rb_adapter_expert_comment_score);
        ratingBar.setStar(item.getSatisfiedStar());

        // Reply quality shows the item's raw star value, while service attitude and reply speed
        // use their string forms; each value sits after a fixed Chinese label.
        holder.setText(R.id.tv_adapter_expert_comment_name, item.getParentName())
                .setText(R.id.tv_adapter_expert_comment, item.getEvaluateContent())
                .setText(R.id.tv_adapter_expert_comment_time, item.getCreateTime())
                .setText(R.id.tv_huifu_quality, "回复质量：" + item.getQualityStar())
                .setText(R.id.tv_service_taidu, "服务态度：" + item.getAttitudeStarStr())
                .setText(R.id.tv_huifu_speed, "回复速度：" + item.getRecoveryStarStr())

                .loadImg(R.id.iv_adapter_expert_comment_header_img, item.getAvator());
    }
}
