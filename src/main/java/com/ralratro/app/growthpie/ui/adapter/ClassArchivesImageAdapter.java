/*
 * Shows each subject's image with a completion progress and a percentage label, both driven by the
 * subject's change score.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ClassArchivesBean;
import com.ralratro.app.growthpie.widget.DegreeCompletionProgress;

public class ClassArchivesImageAdapter extends BaseQuickAdapter<ClassArchivesBean.DataBean.SubjectListBean> {

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_class_archives_image_item;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, ClassArchivesBean.DataBean.SubjectListBean item, int position) {
        holder.loadImg(R.id.iv_adapter_class_archives_image, item.getUrl());
        DegreeCompletionProgress dcp = holder.itemView.findViewById(R.id.dcp_adapter_class_archives);
        // The maximum is fixed at 100 so the score reads directly as a percent. A score of 75
        // fills three quarters of the progress and is labelled "75%".
        dcp.setMax(100L);
        dcp.setProgress(item.getChangeScore());
        holder.setText(R.id.tv_adapter_class_archives_progress, item.getChangeScore() + "%");
    }
}
