/*
 * Shows product reviews with avatar, name, date, text, a star rating and an optional image list.
 * hasImg is true only when the image list is non-null and non-empty. It decides whether the image
 * container is visible and whether an inner ShopEvaluationImgAdapter is built. Each bind that has
 * images attaches a new inner adapter and loads that review's URLs into it.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.widget.RatingBar;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.GoodsDetailsBean;

import java.util.List;

public class ShopEvaluationAdapter extends BaseQuickAdapter<GoodsDetailsBean.DataBean.CommentBean> {
    @Override
    protected void cover(BaseQuickViewHolder helper, GoodsDetailsBean.DataBean.CommentBean item, int position) {
        List<String> images = item.getImages();
        // Example: null or an empty list gives false and hides the container, while one URL gives
        // true.
        boolean hasImg = images != null && images.size() > 0;
        helper.loadImg(R.id.iv_adapter_shop_evaluation_header, item.getAvator())
                .setText(R.id.tv_adapter_shop_evaluation_name, item.getUsername())
                .setText(R.id.tv_adapter_shop_evaluation_date, item.getCreateTime())
                .setText(R.id.tv_adapter_shop_evaluation_content, item.getComment())
                .setVisible(R.id.sv_adapter_shop_evaluation_img, hasImg);

        RatingBar ratingBar = (RatingBar) helper.findViewById(R.id.rb_adapter_shop_evaluation_star);
        ratingBar.setStar(item.getStar());
        // Without images, the inner recycler view is left untouched; it stays hidden because its
        // container was hidden above.
        if (hasImg) {
            BaseQuickRecyclerView imgAdapter = (BaseQuickRecyclerView) helper.findViewById(R.id.rv_adapter_shop_evaluation_img);
            ShopEvaluationImgAdapter adapter = new ShopEvaluationImgAdapter();
            imgAdapter.setAdapter(adapter);
            adapter.update(images);
        }
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_shop_evaluation;
    }

    /**
     * A non-static inner class, so each instance holds a reference to the enclosing adapter.
     */
    private class ShopEvaluationImgAdapter extends BaseQuickAdapter<String> {
        @Override
        protected void cover(BaseQuickViewHolder helper, String item, int position) {
            helper.loadImg(R.id.iv_adapter_shop_evaluation_img, item);
        }

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_shop_evaluation_img;
        }
    }
}
