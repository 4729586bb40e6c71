/*
 * Renders leaderboard rows with a rank number, avatar, name, level label and three talent badges.
 * Each badge is visible only when its talent value is above 0. Each of the three helpers maps the
 * values 1 to 5 onto five drawables for its badge kind and loads the chosen one with GlideUtils.
 * Any other value loads resource id 0.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.RankListBean;

import java.util.Locale;

public class RankListAdapter extends BaseQuickAdapter<RankListBean.DataBean> {

    @Override
    protected int layoutId(int type) {
        return R.layout.adapter_rank_list;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, RankListBean.DataBean item, int position) {
        // The rank text comes from getSn. Badge visibility is decided here, and the helpers below
        // only choose the images.
        holder.setText(R.id.tv_adapter_rank_list_rank, String.valueOf(item.getSn()))
                .loadImg(R.id.iv_adapter_rank_list_header, item.getAvator())
                .setText(R.id.tv_adapter_rank_list_name, item.getUsername())
                .setVisible(R.id.iv_adapter_rank_list_badge_power, item.getEnegry_talent() > 0)
                .setVisible(R.id.iv_adapter_rank_list_badge_task, item.getTask_talent() > 0)
                .setVisible(R.id.iv_adapter_rank_list_badge_level, item.getLevel_talent() > 0)
        ;

        TextView tvLevel = (TextView) holder.findViewById(R.id.tv_adapter_rank_list_level);
        // The prefix depends on the cultivation value, not on the level. For example, cultivation
        // 120 with level 7 gives "xv.7", and cultivation 0 with level 7 gives "Lv.7".
        if (item.getCultivationValue() > 0)
        {
            // Locale.CHINA fixes how the number is formatted, whatever the device locale is.
            tvLevel.setText(String.format(Locale.CHINA, "xv.%d", item.getMember_level()));
        }
        else
        {
            tvLevel.setText(String.format(Locale.CHINA, "Lv.%d", item.getMember_level()));
        }

        ImageView ivAdapterRankListBadgePower = (ImageView) holder.findViewById(R.id.iv_adapter_rank_list_badge_power);
        ImageView ivAdapterRankListBadgeTask = (ImageView) holder.findViewById(R.id.iv_adapter_rank_list_badge_task);
        ImageView ivAdapterRankListBadgeLevel = (ImageView) holder.findViewById(R.id.iv_adapter_rank_list_badge_level);

        setPowerLevel(ivAdapterRankListBadgePower, item.getEnegry_talent());
        setTaskTalent(ivAdapterRankListBadgeTask, item.getTask_talent());
        setLevelTalent(ivAdapterRankListBadgeLevel, item.getLevel_talent());
    }

    /**
     * Maps the energy talent to a drawable: level 3 loads energy_talent_three. Values outside 1 to
     * 5 take the default branch and pass 0 to GlideUtils.load.
     */
    private void setPowerLevel(ImageView imageView, int level) {
        int powerRes;
        switch (level) {
            case 1:
                powerRes = R.drawable.energy_talent_one;
                break;
            case 2:
                powerRes = R.drawable.energy_talent_two;
                break;
            case 3:
                powerRes = R.drawable.energy_talent_three;
                break;
            case 4:
                powerRes = R.drawable.energy_talent_four;
                break;
            case 5:
                powerRes = R.drawable.energy_talent_five;
                break;
            default:
                powerRes = 0;
        }
        GlideUtils.load(powerRes, imageView);
    }

    /**
     * Same mapping for the task talent: 1 to 5 select task_talent_one to task_talent_five, and any
     * other value passes 0.
     */
    private void setTaskTalent(ImageView imageView, int taskTalent) {
        int taskTalentRes;
        switch (taskTalent) {
            case 1:
                taskTalentRes = R.drawable.task_talent_one;
                break;
            case 2:
                taskTalentRes = R.drawable.task_talent_two;
                break;
            case 3:
                taskTalentRes = R.drawable.task_talent_three;
                break;
            case 4:
                taskTalentRes = R.drawable.task_talent_four;
                break;
            case 5:
                taskTalentRes = R.drawable.task_talent_five;
                break;
            default:
                taskTalentRes = 0;
        }
        GlideUtils.load(taskTalentRes, imageView);
    }

    /**
     * Same mapping for the level talent: 1 to 5 select level_talent_one to level_talent_five, and
     * any other value passes 0.
     */
    private void setLevelTalent(ImageView imageView, int levelTalent) {
        int levelTalentRes;
        switch (levelTalent) {
            case 1:
                levelTalentRes = R.drawable.level_talent_one;
                break;
            case 2:
                levelTalentRes = R.drawable.level_talent_two;
                break;
            case 3:
                levelTalentRes = R.drawable.level_talent_three;
                break;
            case 4:
                levelTalentRes = R.drawable.level_talent_four;
                break;
            case 5:
                levelTalentRes = R.drawable.level_talent_five;
                break;
            default:
                levelTalentRes = 0;
        }
        GlideUtils.load(levelTalentRes, imageView);
    }
}
