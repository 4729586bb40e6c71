/*
 * Shows screen categories either as main rows with an image and a name, or as child rows with a
 * name only. A single adapter-wide mode, set through setViewType, is returned as the view type of
 * every row. The same mode also decides what cover binds.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.SymptomScreenBean;

public class SymptomScreenAdapter extends BaseQuickAdapter<SymptomScreenBean.DataBean.ScreenItemBean> {

    public static final int VIEWTYPE_MAIN = 0x101;

    public static final int VIEWTYPE_CHILD = 0x102;

    private int viewType = VIEWTYPE_MAIN;

    /**
     * Does not redraw anything; set the mode before rows are bound, or refresh the list
     * afterwards.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    protected int layoutId(int type) {
        // Any type other than VIEWTYPE_MAIN falls back to the child layout.
        if (type == VIEWTYPE_MAIN) {
            return R.layout.adapter_screen_main;
        }
        return R.layout.adapter_screen_child;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, SymptomScreenBean.DataBean.ScreenItemBean item, int position) {
        // Checks the field rather than the holder's type; the two agree because every row reports
        // this field as its view type.
        if (viewType == VIEWTYPE_MAIN) {
            holder.loadImg(R.id.iv_adapter_screen_main, item.getImageUrl())
                    .setText(R.id.tv_adapter_screen_main, item.getCategoryName());
        } else {
            holder.setText(R.id.tv_adapter_screen_child, item.getCategoryName());
        }
    }
}
