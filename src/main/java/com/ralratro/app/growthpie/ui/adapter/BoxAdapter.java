/*
 * Binds a list of boxes to the adapter_box_item row and shows a stamina cost label only for boxes
 * whose cost is above zero.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.UnBoxListBean;

public class BoxAdapter extends BaseQuickAdapter<UnBoxListBean.Box> {


    public BoxAdapter() {
    }


    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_box_item;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, UnBoxListBean.Box item, int position) {
        // A cost of zero or less hides the label. It must be hidden explicitly because a recycled
        // row may still show the previous box's cost. For example, a cost of 5 gives "消耗5体力".
        if (item.getDepletePhysicalStrength() > 0) {
            holder.setVisible(R.id.tv_xiaohao, true);
            holder.setText(R.id.tv_xiaohao, "消耗" + item.getDepletePhysicalStrength() + "体力");
        } else {
            holder.setVisible(R.id.tv_xiaohao, false);
        }
    }


}
