/*
 * Binds each activity comment row with the comment text, the commenter's name and the commenter's
 * avatar loaded from its URL.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.SchoolActiveCommentBean;

public class SchoolActiveCommentAdapter extends BaseQuickAdapter<SchoolActiveCommentBean.DataBean> {
    @Override
    protected void cover(BaseQuickViewHolder helper, SchoolActiveCommentBean.DataBean item, int position) {
        helper.setText(R.id.tv_adapter_school_comment_content, item.getContent())
                .setText(R.id.tv_adapter_school_comment_name, item.getMemberName())
                .loadImg(R.id.iv_adapter_school_comment_head, item.getAvatorUrl());
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_school_comment_item;
    }
}
