/*
 * Shows one row per title string and marks the days of each row with coloured flags taken from the
 * week-sport list. In cover, the row position is matched against each entry's type to find that
 * row's entry. If an entry matches, its week numbers choose which flags show. If none matches, all
 * seven flag images are hidden. The list starts empty, so every row hides its flags until
 * setWeekSportBeanList supplies data.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MilestoneDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class MilestoneDetailsTrainAdapter extends BaseQuickAdapter<String> {

    private List<MilestoneDetailsBean.DataBean.WeekSportBean> weekSportBeanList = new ArrayList<>();

    /**
     * The list is kept as given and must not be null, because cover calls size() on it for every
     * row.
     */
    public void setWeekSportBeanList(List<MilestoneDetailsBean.DataBean.WeekSportBean> weekSportBeanList) {
        this.weekSportBeanList = weekSportBeanList;
        notifyDataSetChanged();
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, String item, int position) {
        holder.setText(R.id.tv_adapter_milestone_details_train_title, item);

        // Finds the first entry whose type equals this row's position. For example, row 1 uses the
        // entry with type 1, and if two entries share a type, the later one is ignored.
        MilestoneDetailsBean.DataBean.WeekSportBean weekSportBean = null;
        int currentIndex = -1;
        for (int i = 0; i < weekSportBeanList.size(); i++) {
            MilestoneDetailsBean.DataBean.WeekSportBean sportBean = weekSportBeanList.get(i);
            int index = position;
            if (sportBean.getType() == index) {
                weekSportBean = sportBean;
                currentIndex = i;
                break;
            }
        }

        if (currentIndex != -1) {
            TextView view = (TextView) holder.findViewById(R.id.tv_adapter_milestone_details_train_title);
            // Relies on the layout: the title's parent LinearLayout holds the title at child 0,
            // followed by FrameLayouts whose child 1 is the flag image. Child index i is the day
            // number tested against the week list. For example, week [2, 5] on row 1 shows red
            // flags in children 2 and 5 and hides the rest.
            LinearLayout ll = (LinearLayout) view.getParent();
            for (int i = 1; i < ll.getChildCount(); i++) {
                FrameLayout frameLayout = (FrameLayout) ll.getChildAt(i);
                ImageView imageView = (ImageView) frameLayout.getChildAt(1);
                ViewUtils.setVisible(imageView, weekSportBean.getWeek().contains(i));
                if (weekSportBean.getWeek().contains(i)) {
                    // The flag colour depends on the row position, from 0 to 4. A row past 4 still
                    // makes matching flags visible but loads no new image into them.
                    if (position == 0) {
                        GlideUtils.load(R.drawable.milestone_details_flag_yellow, imageView);
                    } else if (position == 1) {
                        GlideUtils.load(R.drawable.milestone_details_flag_red, imageView);
                    } else if (position == 2) {
                        GlideUtils.load(R.drawable.milestone_details_flag_green, imageView);
                    } else if (position == 3) {
                        GlideUtils.load(R.drawable.milestone_details_flag_light_blue, imageView);
                    } else if (position == 4) {
                        GlideUtils.load(R.drawable.milestone_details_flag_blue, imageView);
                    }
                }
            }
        } else {
            // With no matching entry, every flag is hidden explicitly so that a recycled row drops
            // the flags of whatever row it showed before.
            holder
                    .setVisible(R.id.iv_adapter_milestone_details_train_one, false)
                    .setVisible(R.id.iv_adapter_milestone_details_train_two, false)
                    .setVisible(R.id.iv_adapter_milestone_details_train_three, false)
                    .setVisible(R.id.iv_adapter_milestone_details_train_four, false)
                    .setVisible(R.id.iv_adapter_milestone_details_train_five, false)
                    .setVisible(R.id.iv_adapter_milestone_details_train_six, false)
                    .setVisible(R.id.iv_adapter_milestone_details_train_seven, false);
        }


    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_milestone_details_train;
    }
}
