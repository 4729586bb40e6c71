/*
 * Shows membership packages as tiles of fixed width, sized so that four fit across the screen, and
 * outlines the selected tile. setSelectedIndex and reset refresh only the rows whose state
 * changed.
 */
package com.ralratro.app.growthpie.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.common.utils.AmountUtils;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.FamilyAdviserTeamDredgeBean;

public class MembershipPackageMealAdapter extends BaseQuickAdapter<FamilyAdviserTeamDredgeBean.DataBean.ServiceInfoBean.GrowthAppBean> {

    /**
     * -1 means no tile is selected.
     */
    private int selectedIndex = -1;
    private final int itemWidth;

    {
        // The width is the screen width minus two 15dp margins and three 11dp spacings, divided by
        // four. For example, 1080px at 3x density gives (1080 - 90 - 99) / 4 = 222px after integer
        // division.
        itemWidth = (AppUtils.getScreenWidth() - AppUtils.getIdDimenOfPx(R.dimen.dp15) * 2 - AppUtils.getIdDimenOfPx(R.dimen.dp11) * 3) / 4;
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_membership_package_meal;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Setting the same index again does nothing. The old row is refreshed only if it was a
        // real position.
        if (this.selectedIndex != selectedIndex) {
            int temp = this.selectedIndex;
            this.selectedIndex = selectedIndex;
            if (temp != -1)
                notifyItemChanged(temp);
            notifyItemChanged(this.selectedIndex);
        }
    }

    /**
     * Clears the selection and redraws the previously selected tile, if there was one.
     */
    public void reset() {
        if (selectedIndex != -1) {
            int temp = this.selectedIndex;
            this.selectedIndex = -1;
            notifyItemChanged(temp);
        }
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, FamilyAdviserTeamDredgeBean.DataBean.ServiceInfoBean.GrowthAppBean item, int position) {

        holder.setText(R.id.tv_adapter_membership_package_meal_month, item.getServiceName())
                .setText(R.id.tv_adapter_membership_package_meal_price, AmountUtils.getOneDecimalsOrInteger(item.getPrice()))
                .setBackgroundResource(R.id.ll_adapter_membership_package_meal_container, position == selectedIndex ? R.drawable.shape_dp4_fff1ce_stroke_dp1_eda900 : R.drawable.shape_dp4_stroke_dp0_5_cccccc);
        // Sets the width on the existing params object. Only the first tile gets a 15dp left
        // margin.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        params.width = itemWidth;
        if (position == 0)
            params.leftMargin = AppUtils.getIdDimenOfPx(R.dimen.dp15);
        else
            params.leftMargin = 0;
    }
}
