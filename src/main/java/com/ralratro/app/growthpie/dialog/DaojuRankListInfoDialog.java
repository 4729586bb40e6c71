/*
 * Shows a ranking entry's profile: avatar, name, how many items were used, and up to four level
 * badges. initView binds the views and the two dismiss controls. setViewData then fills them from
 * a RankListBean.DataBean, so it must be called after initView because it uses the bound fields.
 * Each badge row is shown or hidden on its own, depending only on whether its image URL is
 * present.
 */
package com.ralratro.app.growthpie.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.RankListBean;

/**
 * <p>Description: 道具榜信息弹窗 <p>
 */
public class DaojuRankListInfoDialog extends BaseDialog {

    private CircleCornerImageView mIvRankListInfoAvatar;
    private LinearLayout ll_view1;
    private ImageView iv_level1;
    private TextView tv_level1;
    private LinearLayout ll_view2;
    private ImageView iv_level2;
    private TextView tv_level2;
    private LinearLayout ll_view3;
    private ImageView iv_level3;
    private TextView tv_level3;
    private LinearLayout ll_view4;
    private ImageView iv_level4;
    private TextView tv_level4;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_daoju_rank_list_info;
    }

    public void setViewData(RankListBean.DataBean item) {
        // The avatar is loaded as a circle, with default_img as the placeholder.
        GlideUtils.loadCircleImage(item.getAvator(), R.drawable.default_img, mIvRankListInfoAvatar);
        setText(R.id.tv_practice_rank_list_info_name, item.getUsername());
        // The count is appended directly to the label text, so a count of 3 gives 已使用道具3.
        setText(R.id.tv_practice_rank_list_info_level, "已使用道具" + item.getCount());
        // TextUtils.isEmpty treats both null and an empty string as missing, so such a row is
        // hidden and its level name is never read. Otherwise the row is made visible again, which
        // matters when the dialog is reused for an entry whose row was previously hidden.
        if (TextUtils.isEmpty(item.getTricksterImage())) {
            ll_view1.setVisibility(View.GONE);
        } else {
            ll_view1.setVisibility(View.VISIBLE);
            GlideUtils.load(item.getTricksterImage(), iv_level1);
            tv_level1.setText(item.getTricksterLevelName());
        }
        // The same rule applies to the second row, driven by the destroy image and level name.
        if (TextUtils.isEmpty(item.getDestroyImage())) {
            ll_view2.setVisibility(View.GONE);
        } else {
            ll_view2.setVisibility(View.VISIBLE);
            GlideUtils.load(item.getDestroyImage(), iv_level2);
            tv_level2.setText(item.getDestroyLevelName());
        }
        // The third row uses the strategy image and level name.
        if (TextUtils.isEmpty(item.getStrategyImage())) {
            ll_view3.setVisibility(View.GONE);
        } else {
            ll_view3.setVisibility(View.VISIBLE);
            GlideUtils.load(item.getStrategyImage(), iv_level3);
            tv_level3.setText(item.getStrategyLevelName());
        }
        // The fourth row uses the love image and level name.
        if (TextUtils.isEmpty(item.getLoveImage())) {
            ll_view4.setVisibility(View.GONE);
        } else {
            ll_view4.setVisibility(View.VISIBLE);
            GlideUtils.load(item.getLoveImage(), iv_level4);
            tv_level4.setText(item.getLoveLevelName());
        }
    }

    @Override
    protected void initView() {

        mIvRankListInfoAvatar = (CircleCornerImageView) findViewById(R.id.iv_practice_rank_list_info_avatar);
        ll_view1 = (LinearLayout) findViewById(R.id.ll_view1);
        iv_level1 = (ImageView) findViewById(R.id.iv_level1);
        tv_level1 = (TextView) findViewById(R.id.tv_level1);
        ll_view2 = (LinearLayout) findViewById(R.id.ll_view2);
        iv_level2 = (ImageView) findViewById(R.id.iv_level2);
        tv_level2 = (TextView) findViewById(R.id.tv_level2);
        ll_view3 = (LinearLayout) findViewById(R.id.ll_view3);
        iv_level3 = (ImageView) findViewById(R.id.iv_level3);
        tv_level3 = (TextView) findViewById(R.id.tv_level3);
        ll_view4 = (LinearLayout) findViewById(R.id.ll_view4);
        iv_level4 = (ImageView) findViewById(R.id.iv_level4);
        tv_level4 = (TextView) findViewById(R.id.tv_level4);

        // The OK text and the close icon both just dismiss; the dialog returns no result.
        ViewUtils.setOnClickListener((TextView) findViewById(R.id.tv_practice_rank_list_info_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ViewUtils.setOnClickListener((ImageView) findViewById(R.id.iv_rank_list_info_close), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
