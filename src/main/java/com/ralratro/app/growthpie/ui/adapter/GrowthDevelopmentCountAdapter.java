/*
 * Shows each growth record as a row of height, weight, head circumference, BMI and an optional
 * description, plus a cover image and photo count when images exist. Tapping the row container
 * reports the item and its position to the optional edit listener. The listener setter returns the
 * adapter so calls can be chained.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.GrowthDevelopmentCountBean;

public class GrowthDevelopmentCountAdapter extends BaseQuickAdapter<GrowthDevelopmentCountBean.DataBean.ListBean> {
    private OnEditListener onEditListener;

    public GrowthDevelopmentCountAdapter setOnEditListener(OnEditListener onEditListener) {
        this.onEditListener = onEditListener;

        return this;
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_growth_development_count;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, final GrowthDevelopmentCountBean.DataBean.ListBean item, final int position) {
        // The description view is hidden when TextUtils reports its text empty, meaning null or of
        // zero length.
        holder.setText(R.id.tv_adapter_growth_development_count_height, item.getHeight()).
                setText(R.id.tv_adapter_growth_development_count_weight, item.getWeight()).
                setText(R.id.tv_adapter_growth_development_count_head_circumference, item.getHead_circumference()).
                setText(R.id.tv_adapter_growth_development_count_bmi, item.getBmi()).
                setText(R.id.tv_adapter_growth_development_count_desc, item.getDescribe()).
                setVisible(R.id.tv_adapter_growth_development_count_desc, !TextUtils.isEmpty(item.getDescribe())).
                setOnClickListener(R.id.ll_adapter_growth_development_count_container, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onEditListener != null) {
                            // The position passed on is the one captured when this row was bound.
                            onEditListener.onEdit(item, position);
                        }
                    }
                });

        CircleCornerImageView imageView = (CircleCornerImageView) holder.findViewById(R.id.iv_adapter_growth_development_count_image);
        // Only the first image is loaded as the cover, and the label shows the total. For example,
        // three images show the first picture with a count of 3. At zero, neither is set, and the
        // image's parent container is hidden below instead, so leftover content from a recycled
        // row is out of view.
        if(item.getImageCount() > 0){
            GlideUtils.load(item.getImage().get(0).getImage(), imageView);
            holder.setText(R.id.tv_adapter_growth_development_count_image_count, String.format("共%d张", item.getImageCount()));
        }
        ViewUtils.setVisible((View) imageView.getParent(), item.getImageCount() > 0);
    }

    public interface OnEditListener {
        void onEdit(GrowthDevelopmentCountBean.DataBean.ListBean item, int position);
    }
}
