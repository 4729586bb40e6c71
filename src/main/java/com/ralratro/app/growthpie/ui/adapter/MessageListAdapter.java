/*
 * Lists messages, showing each one's creation time, title and content text. Binding keeps no state
 * and adds no click handling beyond what the base adapter provides.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MessageListBean;

public class MessageListAdapter extends BaseQuickAdapter<MessageListBean.DataBean> {
    @Override
    protected void cover(BaseQuickViewHolder holder, MessageListBean.DataBean item, int position) {
        holder.setText(R.id.tv_adapter_message_list_time, item.getCreateTime())
                .setText(R.id.tv_adapter_message_list_title, item.getTitle())
                .setText(R.id.tv_adapter_message_list_content, item.getContent());
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_message_list;
    }
}
