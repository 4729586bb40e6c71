/*
 * Shows one ranking entry in a dialog: avatar, name, member level and three talent ratings, each
 * rating drawn as an image plus a title. initView binds the views and both close controls, and
 * must run before setViewData fills them. The three talent methods follow one pattern: make their
 * three views visible, map level 1 to 5 to a drawable and a title, and hide the views for any
 * other level. Because each call resets visibility and text, the same dialog instance can be
 * filled again for another entry.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.RankListBean;

public class RankListInfoDialog extends BaseDialog {
    /**
     * View references assigned in initView. Each talent has a tip label, an image and a title
     * label, which are shown or hidden together.
     */
    private CircleCornerImageView mIvRankListInfoAvatar;
    private TextView mTvRankListInfoTipPower;
    private ImageView mIvRankListInfoPowerLevel;
    private TextView mTvRankListInfoPowerLevel;
    private TextView mTvRankListInfoTipTask;
    private ImageView mIvRankListInfoTaskLevel;
    private TextView mTvRankListInfoTaskLevel;
    private TextView mTvRankListInfoTipLevel;
    private ImageView mIvRankListInfoLevel;
    private TextView mTvRankListInfoLevelName;

    /**
     * The talent methods below use view fields set in initView, so initView must have run before
     * this is called.
     */
    public void setViewData(RankListBean.DataBean item) {
        GlideUtils.loadCircleImage(item.getAvator(), R.drawable.default_img, mIvRankListInfoAvatar);
        setText(R.id.tv_practice_rank_list_info_name, item.getUsername());
        int memberLevel = item.getMember_level();
        // -1 clears the level text, so a reused dialog does not keep an earlier entry's level.
        if (memberLevel != -1)
            setText(R.id.tv_practice_rank_list_info_level, "Lv:" + memberLevel);
        else
            setText(R.id.tv_practice_rank_list_info_level, "");

        // Each talent value is expected to be in 1 to 5; any other value hides that talent's row.
        int enegryTalent = item.getEnegry_talent();
        int taskTalent = item.getTask_talent();
        int levelTalent = item.getLevel_talent();

        setPowerLevel(mIvRankListInfoPowerLevel, enegryTalent);
        setTaskTalent(mIvRankListInfoTaskLevel, taskTalent);
        setLevelTalent(mIvRankListInfoLevel, levelTalent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rank_list_info;
    }

    @Override
    protected void initView() {
        mIvRankListInfoAvatar = (CircleCornerImageView) findViewById(R.id.iv_practice_rank_list_info_avatar);
        mTvRankListInfoTipPower = (TextView) findViewById(R.id.tv_rank_list_info_tip_power);
        mIvRankListInfoPowerLevel = (ImageView) findViewById(R.id.iv_rank_list_info_power_level);
        mTvRankListInfoPowerLevel = (TextView) findViewById(R.id.tv_rank_list_info_power_level);
        mTvRankListInfoTipTask = (TextView) findViewById(R.id.tv_rank_list_info_tip_task);
        mIvRankListInfoTaskLevel = (ImageView) findViewById(R.id.iv_rank_list_info_task_level);
        mTvRankListInfoTaskLevel = (TextView) findViewById(R.id.tv_rank_list_info_task_level);
        mTvRankListInfoTipLevel = (TextView) findViewById(R.id.tv_rank_list_info_tip_level);
        mIvRankListInfoLevel = (ImageView) findViewById(R.id.iv_practice_rank_list_info_level);
        mTvRankListInfoLevelName = (TextView) findViewById(R.id.tv_rank_list_info_level_name);

        // The OK text and the close icon both only dismiss; the dialog reports no result to a
        // caller.
        ViewUtils.setOnClickListener((TextView) findViewById(R.id.tv_practice_rank_list_info_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ViewUtils.setOnClickListener((ImageView) findViewById(R.id.iv_rank_list_info_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    // 续航天赋
    private void setPowerLevel(ImageView imageView, int powerLevel) {
        // All three views are made visible first, so a row hidden for an earlier entry reappears
        // when this entry has a valid level.
        mTvRankListInfoPowerLevel.setVisibility(View.VISIBLE);
        mTvRankListInfoTipPower.setVisibility(View.VISIBLE);
        mIvRankListInfoPowerLevel.setVisibility(View.VISIBLE);

        int resId = 0;
        String powerTitle = "";
        // Levels 1 to 5 pick the matching energy_talent drawable and title; for example, 3 gives
        // energy_talent_three and 家财万贯. Zero, negatives and values above 5 fall to default, which
        // sets resId 0 and an empty title.
        switch(powerLevel) {
            case 1:
                resId = R.drawable.energy_talent_one;
                powerTitle = "小赚一笔";
                break;
            case 2:
                resId = R.drawable.energy_talent_two;
                powerTitle = "日进斗金";
                break;
            case 3:
                resId = R.drawable.energy_talent_three;
                powerTitle = "家财万贯";
                break;
            case 4:
                resId = R.drawable.energy_talent_four;
                powerTitle = "富甲一方";
                break;
            case 5:
                resId = R.drawable.energy_talent_five;
                powerTitle = "富甲天下";
                break;
            default:
                resId = 0;
                powerTitle = "";
                break;
        }

        // resId 0 marks an unknown level. The tip, image and title are then set to GONE, so the
        // row takes no space.
        if (resId == 0) {
            mTvRankListInfoPowerLevel.setVisibility(View.GONE);
            mTvRankListInfoTipPower.setVisibility(View.GONE);
            mIvRankListInfoPowerLevel.setVisibility(View.GONE);
        }

        // The image load and the title update run for every level, including resId 0, where the
        // views are already hidden.
        GlideUtils.load(resId, imageView);
        mTvRankListInfoPowerLevel.setText(powerTitle);
    }

    // 任务天赋
    private void setTaskTalent(ImageView imageView, int taskLevel) {
        // Same reset-then-hide pattern as setPowerLevel, applied to the task talent views.
        mTvRankListInfoTaskLevel.setVisibility(View.VISIBLE);
        mTvRankListInfoTipTask.setVisibility(View.VISIBLE);
        mIvRankListInfoTaskLevel.setVisibility(View.VISIBLE);

        int resId = 0;
        String powerTitle = "";
        // Task levels 1 to 5 map to task_talent drawables with titles from 小有所成 to 头号玩家; for
        // example, 5 gives task_talent_five and 头号玩家.
        switch(taskLevel) {
            case 1:
                resId = R.drawable.task_talent_one;
                powerTitle = "小有所成";
                break;
            case 2:
                resId = R.drawable.task_talent_two;
                powerTitle = "任务达人";
                break;
            case 3:
                resId = R.drawable.task_talent_three;
                powerTitle = "任务专家";
                break;
            case 4:
                resId = R.drawable.task_talent_four;
                powerTitle = "任务宗师";
                break;
            case 5:
                resId = R.drawable.task_talent_five;
                powerTitle = "头号玩家";
                break;
            default:
                resId = 0;
                powerTitle = "";
                break;
        }

        // An unknown task level hides its tip, image and title.
        if (resId == 0) {
            mTvRankListInfoTaskLevel.setVisibility(View.GONE);
            mTvRankListInfoTipTask.setVisibility(View.GONE);
            mIvRankListInfoTaskLevel.setVisibility(View.GONE);
        }

        GlideUtils.load(resId, imageView);
        mTvRankListInfoTaskLevel.setText(powerTitle);
    }

    // 升级天赋
    private void setLevelTalent(ImageView imageView, int levelId) {
        // Resets visibility first, as the other two talent methods do, before the level is looked
        // up.
        mTvRankListInfoTipLevel.setVisibility(View.VISIBLE);
        mTvRankListInfoLevelName.setVisibility(View.VISIBLE);
        mIvRankListInfoLevel.setVisibility(View.VISIBLE);

        int resId = 0;
        String powerTitle = "";
        // Levels 1 to 5 give level_talent drawables with titles from 初出茅庐 to 举世闻名; for example, 1
        // gives level_talent_one and 初出茅庐.
        switch(levelId) {
            case 1:
                resId = R.drawable.level_talent_one;
                powerTitle = "初出茅庐";
                break;
            case 2:
                resId = R.drawable.level_talent_two;
                powerTitle = "崭露头角";
                break;
            case 3:
                resId = R.drawable.level_talent_three;
                powerTitle = "小有名气";
                break;
            case 4:
                resId = R.drawable.level_talent_four;
                powerTitle = "闻名遐迩";
                break;
            case 5:
                resId = R.drawable.level_talent_five;
                powerTitle = "举世闻名";
                break;
            default:
                resId = 0;
                powerTitle = "";
                break;
        }

        // Any level outside 1 to 5 leaves resId at 0 and hides the level talent row.
        if (resId == 0) {
            mTvRankListInfoTipLevel.setVisibility(View.GONE);
            mTvRankListInfoLevelName.setVisibility(View.GONE);
            mIvRankListInfoLevel.setVisibility(View.GONE);
        }

        mTvRankListInfoLevelName.setText(powerTitle);
        GlideUtils.load(resId, imageView);
    }
}
