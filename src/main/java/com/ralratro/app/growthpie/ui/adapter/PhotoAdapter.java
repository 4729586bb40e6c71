/*
 * Shows each task image in its own row, loading the item's image into a single image view.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.TaskImageBean;

public class PhotoAdapter extends BaseQuickAdapter<TaskImageBean.ImageData> {

    @Override
    protected int layoutId(int type) {
        return R.layout.adapter_photo_item;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, TaskImageBean.ImageData item, int position) {

        // default_img is passed along with the item's image as the default drawable.
        holder.loadImg(R.id.iv_image,item.getImage(),R.drawable.default_img);
    }
}
