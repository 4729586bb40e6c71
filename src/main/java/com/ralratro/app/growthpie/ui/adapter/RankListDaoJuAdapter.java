/*
 * Binds one rank-list row with the rank number, avatar, name and count, plus four optional badge
 * images. Each badge is shown and loaded through GlideUtils only when its image URL is non-empty.
 * Otherwise the badge is set to GONE, so a row without badges leaves no space for them.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.RankListBean;

public class RankListDaoJuAdapter extends BaseQuickAdapter<RankListBean.DataBean> {
    @Override
    protected void cover(BaseQuickViewHolder helper, RankListBean.DataBean item, int position) {
        // String.valueOf turns the numeric rank into text before setText receives it, so rank 3
        // shows as "3".
        helper.setText(R.id.tv_adapter_rank_list_rank, String.valueOf(item.getSn()))
                .loadImg(R.id.iv_adapter_rank_list_header, item.getAvator())
                .setText(R.id.tv_adapter_rank_list_name, item.getUsername())
                .setText(R.id.tv_country_num, item.getCount())   ;

        // The cast assumes the row layout holds an ImageView with this id, and the result is used
        // without a null check; the same holds for the other three badges.
        ImageView viewById = (ImageView) helper.findViewById(R.id.iv_trickster);
        // TextUtils.isEmpty is true for both null and "", so either one hides the badge.
        // Visibility is set in both branches because a recycled row keeps the previous item's
        // state.
        if (TextUtils.isEmpty(item.getTricksterImage())){
            viewById.setVisibility(View.GONE);
        }else{
            viewById.setVisibility(View.VISIBLE);
            GlideUtils.load(item.getTricksterImage(), viewById);
        }

        ImageView destroyImage = (ImageView) helper.findViewById(R.id.iv_destroy);
        if (TextUtils.isEmpty(item.getDestroyImage())){
            destroyImage.setVisibility(View.GONE);
        }else{
            destroyImage.setVisibility(View.VISIBLE);
            GlideUtils.load(item.getDestroyImage(), destroyImage);
        }

        ImageView loveImage = (ImageView) helper.findViewById(R.id.iv_love);
        if (TextUtils.isEmpty(item.getLoveImage())){
            loveImage.setVisibility(View.GONE);
        }else{
            loveImage.setVisibility(View.VISIBLE);
            GlideUtils.load(item.getLoveImage(), loveImage);
        }

        ImageView srategyImage = (ImageView) helper.findViewById(R.id.iv_strategy);
        if (TextUtils.isEmpty(item.getStrategyImage())){
            srategyImage.setVisibility(View.GONE);
        }else{
            srategyImage.setVisibility(View.VISIBLE);
            GlideUtils.load(item.getStrategyImage(), srategyImage);
        }
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_rank_daoju_list;
    }
}
