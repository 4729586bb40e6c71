/*
 * Shows each dish with its name and total weight, and lists the dish's food portions in a nested
 * list.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.EveryWeekRecipesContentBean;

public class DietarySupplementAdapter extends BaseQuickAdapter<EveryWeekRecipesContentBean.EveryWeekRecipesContent> {
    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_every_week_recipes_dietary_supplement2;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, EveryWeekRecipesContentBean.EveryWeekRecipesContent data, int position) {
        holder.setText(R.id.tv_adapter_title, data.getDishes_name())
                .setText(R.id.tv_weight, data.getTotalWeight());
        BaseQuickRecyclerView quickRecyclerView = (BaseQuickRecyclerView) holder.findViewById(R.id.rv_adapter_food_item);
        // Each bind creates and attaches a new FoodAdapter filled with this dish's portions.
        // Nothing from the recycled row's previous dish is carried into the nested list.
        FoodAdapter foodAdapter = new FoodAdapter();
        quickRecyclerView.setAdapter(foodAdapter);
        foodAdapter.update(data.getFoodPortion());
    }
}
