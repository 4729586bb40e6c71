/*
 * Shows one ranking entry's details: avatar, name, level number and two level images chosen by
 * level band. initView finds the views and makes both the OK text and the close icon dismiss the
 * dialog. setViewData then fills those views, so it needs initView to have run first and needs a
 * non-null entry.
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

import java.util.Locale;

public class PracticeRankListInfoDialog extends BaseDialog {
    /**
     * Filled in setViewData through GlideUtils.loadCircleImage.
     */
    private CircleCornerImageView mIvRankListInfoAvatar;
    private TextView mTvRankListInfoName;
    /**
     * Second level image, taken from the level_name drawable set for the same band as
     * mIvRankListInfoLevel.
     */
    private ImageView mIvRankListInfoLevelName;

    private ImageView mIvRankListInfoLevel;
    private TextView mTvRankListInfoLevel;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_practice_rank_list_info;
    }

    @Override
    protected void initView() {
        ViewUtils.setOnClickListener((TextView) findViewById(R.id.tv_practice_rank_list_info_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PracticeRankListInfoDialog.this.dismiss();
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_practice_rank_list_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PracticeRankListInfoDialog.this.dismiss();
            }
        });
        mIvRankListInfoAvatar = findViewById(R.id.iv_practice_rank_list_info_avatar);
        mTvRankListInfoName = findViewById(R.id.tv_practice_rank_list_info_name);
        mIvRankListInfoLevelName = findViewById(R.id.iv_practice_rank_list_info_level_name);
        mIvRankListInfoLevel = findViewById(R.id.iv_practice_rank_list_info_level);
        mTvRankListInfoLevel = findViewById(R.id.tv_practice_rank_list_info_level);
    }

    private void setPowerLevel(ImageView imageView, int level) {
    }

    /**
     * The member level is read here and chooses the drawable pair below; the level text reads it
     * again from the same entry.
     */
    public void setViewData(RankListBean.DataBean dataBean) {
        int powerLevel = dataBean.getMember_level();
        // Passes the avatar value to GlideUtils along with default_img as its drawable argument.
        GlideUtils.loadCircleImage(dataBean.getAvator(), R.drawable.default_img, mIvRankListInfoAvatar);
        mTvRankListInfoName.setText(dataBean.getUsername());
        // Locale.CHINA fixes how %d is formatted, whatever the device locale.
        mTvRankListInfoLevel.setText(String.format(Locale.CHINA, "xv.%d", dataBean.getMember_level()));
        // Levels map to drawable pairs by band. Levels of 4 or below, including 0 and negatives,
        // share one pair, and 5–9, 10–12 and 13–14 each share one pair. Levels 15 through 20 each
        // have their own pair; for example, level 11 takes the 10_12 pair. A level above 20
        // matches no branch, so both images keep whatever resource they already had.
        if (powerLevel <= 4) {
            mIvRankListInfoLevel.setImageResource(R.drawable.my_practice_level_1_4);
            mIvRankListInfoLevelName.setImageResource(R.drawable.my_practice_level_name_1_4);
        } else if (powerLevel >= 5 && powerLevel <= 9) {
            mIvRankListInfoLevel.setImageResource(R.drawable.my_practice_level_5_9);
            mIvRankListInfoLevelName.setImageResource(R.drawable.my_practice_level_name_5_9);
        } else if (powerLevel >= 10 && powerLevel <= 12) {
            mIvRankListInfoLevel.setImageResource(R.drawable.my_practice_level_10_12);
            mIvRankListInfoLevelName.setImageResource(R.drawable.my_practice_level_name_10_12);
        } else if (powerLevel >= 13 && powerLevel <= 14) {
            mIvRankListInfoLevel.setImageResource(R.drawable.my_practice_level_13_14);
            mIvRankListInfoLevelName.setImageResource(R.drawable.my_practice_level_name_13_14);
        } else if (powerLevel == 15) {
            mIvRankListInfoLevel.setImageResource(R.drawable.my_practice_level_15);
            mIvRankListInfoLevelName.setImageResource(R.drawable.my_practice_level_name_15);
        } else if (powerLevel == 16) {
            mIvRankListInfoLevel.setImageResource(R.drawable.my_practice_level_16);
            mIvRankListInfoLevelName.setImageResource(R.drawable.my_practice_level_name_16);
        } else if (powerLevel == 17) {
            mIvRankListInfoLevel.setImageResource(R.drawable.my_practice_level_17);
            mIvRankListInfoLevelName.setImageResource(R.drawable.my_practice_level_name_17);
        } else if (powerLevel == 18) {
            mIvRankListInfoLevel.setImageResource(R.drawable.my_practice_level_18);
            mIvRankListInfoLevelName.setImageResource(R.drawable.my_practice_level_name_18);
        } else if (powerLevel == 19) {
            mIvRankListInfoLevel.setImageResource(R.drawable.my_practice_level_19);
            mIvRankListInfoLevelName.setImageResource(R.drawable.my_practice_level_name_19);
        } else if (powerLevel == 20) {
            mIvRankListInfoLevel.setImageResource(R.drawable.my_practice_level_20);
            mIvRankListInfoLevelName.setImageResource(R.drawable.my_practice_level_name_20);
        }
    }
}
