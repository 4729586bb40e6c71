/*
 * Renders feed-record menu entries, each with an icon from a resource id, a title, a time and a
 * status line. The title colour depends only on the row's position, never on the item itself.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.FeedRecordMenuItemBean;

public class FeedRecordMenuAdapter extends BaseQuickAdapter<FeedRecordMenuItemBean> {
    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_feed_record_menu_item;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, FeedRecordMenuItemBean item, int position) {
        int color = 0;
        // Positions 0, 1 and 2 each get their own colour, and every later position shares the
        // fourth one. For example, positions 3 and 5 get the same colour, and moving an item to
        // another position changes its title colour.
        switch (position) {
            case 0:
                color = AppUtils.getIdColor(R.color.colorE9652E);
                break;
            case 1:
                color = AppUtils.getIdColor(R.color.color3B7FDE);
                break;
            case 2:
                color = AppUtils.getIdColor(R.color.color1ABACF);
                break;
            default:
                color = AppUtils.getIdColor(R.color.colorEDA900);
                break;
        }
        holder.loadImg(R.id.iv_adapter_feed_record_menu_item, item.getResourceId())
                .setText(R.id.tv_adapter_feed_record_menu_item_title, item.getTitle())
                .setTextColor(R.id.tv_adapter_feed_record_menu_item_title, color)
                .setText(R.id.tv_adapter_feed_record_menu_item_time, item.getTime())
                .setText(R.id.tv_adapter_feed_record_menu_item_desc, item.getStatus());
    }
}
