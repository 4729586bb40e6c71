/*
 * Shows each question type as an image and a name.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.QuestionTypeListBean;

public class QuestionTypeAdapter extends BaseQuickAdapter<QuestionTypeListBean.Data> {

    @Override
    protected int layoutId(int type) {
        return R.layout.adapter_question_type_item;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, QuestionTypeListBean.Data item, int position) {
        ImageView ivImage = (ImageView)holder.findViewById(R.id.iv_image);
        TextView tvName = (TextView)holder.findViewById(R.id.tv_type_name);

        // The image is loaded through the holder by view id, while the name is set directly on the
        // TextView that was looked up.
        holder.loadImg(R.id.iv_image,item.getImage());
        tvName.setText(item.getName());
    }
}
