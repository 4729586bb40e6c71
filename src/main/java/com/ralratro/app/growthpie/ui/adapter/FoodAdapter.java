/*
 * Shows each food portion as one row, with the part-food name in the title view and the amount
 * used in the weight view, both exactly as the bean returns them.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.FoodPortion;

public class FoodAdapter extends BaseQuickAdapter<FoodPortion> {

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_food_item;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, FoodPortion bean, int position) {
        holder.setText(R.id.tv_adapter_title, bean.getPartFoodName())
                .setText(R.id.tv_weight, bean.getUsed())
                ;
    }
}
