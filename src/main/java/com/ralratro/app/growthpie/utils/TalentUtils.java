/*
 * Shows a badge image for a level from 1 to 5 in three families: energy, task and ability ranking.
 * Each method picks one of five drawables for the level, loads it through GlideUtils with the
 * activity given to newInstance, and makes the view visible. Level 0 hides the view and returns
 * before any load. Values outside 0 to 5 leave res at 0 and still go through the load and show
 * steps.
 */
package com.ralratro.app.growthpie.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

/**
 * 根据等级设置天赋树显示
 */
public class TalentUtils {
    /**
     * The activity passed to GlideUtils for every load made by this instance.
     */
    private Activity mActivity;

    private TalentUtils(Activity activity) {
        mActivity = activity;
    }

    public static TalentUtils newInstance(Activity activity) {
        return new TalentUtils(activity);
    }

    /**
     * 显示首页的能量天赋
     */
    public void setPowerLevel(int powerLevel, ImageView view) {
        // For example, powerLevel 3 selects energy_talent_three and powerLevel 0 hides the view; 7
        // reaches default with res still 0.
        int res = 0;
        switch (powerLevel) {
            case 1:
                res = R.drawable.energy_talent_one;
                break;
            case 2:
                res = R.drawable.energy_talent_two;
                break;
            case 3:
                res = R.drawable.energy_talent_three;
                break;
            case 4:
                res = R.drawable.energy_talent_four;
                break;
            case 5:
                res = R.drawable.energy_talent_five;
                break;
            // Returning here skips both the load and the visibility change below.
            case 0:
                ViewUtils.setVisible(view, false);
                return;

            default:
                break;
        }

        // The view is made visible after the load call, so a view hidden by an earlier level 0
        // shows again.
        GlideUtils.loadWithActivity(res, mActivity, view);
        ViewUtils.setVisible(view, true);
    }

    /**
     * 显示老师布置的任务等级
     */
    public void setTaskTalent(int taskLevel, ImageView view) {
        // Same mapping with task drawables, for example taskLevel 5 gives task_talent_five.
        int res = 0;
        switch (taskLevel) {
            case 1:
                res = R.drawable.task_talent_one;
                break;
            case 2:
                res = R.drawable.task_talent_two;
                break;
            case 3:
                res = R.drawable.task_talent_three;
                break;
            case 4:
                res = R.drawable.task_talent_four;
                break;
            case 5:
                res = R.drawable.task_talent_five;
                break;
            // Hides the view and returns without loading, as in setPowerLevel.
            case 0:
                ViewUtils.setVisible(view, false);
                return;


            default:
                break;
        }

        GlideUtils.loadWithActivity(res, mActivity, view);
        ViewUtils.setVisible(view, true);
    }

    /**
     * 显示我的能力排位 等级
     */
    public void setLevelTalent(int ability, ImageView view) {
        // Same mapping with ranking drawables, for example ability 1 gives level_talent_one;
        // negative values reach default.
        int res = 0;
        switch (ability) {
            case 1:
                res = R.drawable.level_talent_one;
                break;
            case 2:
                res = R.drawable.level_talent_two;
                break;
            case 3:
                res = R.drawable.level_talent_three;
                break;
            case 4:
                res = R.drawable.level_talent_four;
                break;
            case 5:
                res = R.drawable.level_talent_five;
                break;
            // Zero hides the badge instead of loading an image.
            case 0:
                ViewUtils.setVisible(view, false);
                return;


            default:
                break;
        }


        GlideUtils.loadWithActivity(res, mActivity, view);
        ViewUtils.setVisible(view, true);
    }
}
