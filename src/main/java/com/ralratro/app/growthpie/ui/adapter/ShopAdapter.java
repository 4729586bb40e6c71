/*
 * Lists shop goods with a title, thumbnail and discount price. For goods whose source is "self",
 * it also shows an exchange price in energy. Titles of goods whose source is "jd" get an inline
 * icon in front through CenterAlignImageSpan.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ShopBean;
import com.ralratro.app.growthpie.widget.CenterAlignImageSpan;

public class ShopAdapter extends BaseQuickAdapter<ShopBean.DataBean> {
    @Override
    protected void cover(BaseQuickViewHolder helper, ShopBean.DataBean item, int position) {
        // Calling equals on the "jd" literal makes a null source compare false instead of
        // throwing.
        helper.setText(R.id.tv_adapter_shop_title, "jd".equals(item.getGoodsSource()) ? getProductSpan(item.getGoodsName()) : item.getGoodsName())
                .loadImg(R.id.iv_adapter_shop_thumb, item.getImage())
                .setText(R.id.tv_adapter_shop_current_price, "￥" + item.getDiscountPrice());
        LinearLayout llChange = (LinearLayout) helper.findViewById(R.id.ll_change);
        if ("self".equals(item.getGoodsSource())){
            llChange.setVisibility(View.VISIBLE);
        }else{
            llChange.setVisibility(View.GONE);
        }
        // Set on every row, even when ll_change is hidden; the count is followed by a fixed
        // suffix.
        helper.setText(R.id.tv_change_price, item.getExchangeCount() + "能量");
    }

    private SpannableString getProductSpan(String pInfo) {
        // The leading space gives the image span one character to cover, range 0 to 1, so the
        // goods name itself stays intact.
        SpannableString spanString = new SpannableString(" " + pInfo);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ico_jd);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //这一步必须要做,否则不会显示.
        CenterAlignImageSpan span = new CenterAlignImageSpan(drawable);
        spanString.setSpan(span, 0, 1, 1);
        return spanString;
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_shop;
    }
}
