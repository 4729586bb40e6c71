/*
 * Lists earlier milestone entries by title. A done mark appears on an entry only when its summary
 * id is positive.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MilestonePreviouslyBean;

public class MilestonePreviouslyAdapter extends BaseQuickAdapter<MilestonePreviouslyBean.DataBean> {
    @Override
    protected void cover(BaseQuickViewHolder holder, MilestonePreviouslyBean.DataBean item, int position) {
        // A summary id of zero or below hides the done mark, and it is set on every bind so that
        // recycled rows do not keep a stale mark.
        holder
                .setText(R.id.tv_adapter_milestone_previously_title, item.getTitle())
                .setVisible(R.id.iv_adapter_milestone_previously_is_done, item.getSummaryId() > 0);
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_milestone_previously;
    }
}
