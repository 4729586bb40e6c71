/*
 * Shows fragment list entries in the box row layout. It reuses that layout's tv_xiaohao text for
 * the entry name and iv_image for the entry image. Only these two views are bound.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.FragmentListBean;

public class ChooseSkillAdapter extends BaseQuickAdapter<FragmentListBean.FragmentListData> {

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_box_item;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, FragmentListBean.FragmentListData item, int position) {
        holder.setText(R.id.tv_xiaohao, item.getName())
                .loadImg(R.id.iv_image, item.getImage());
    }


}
