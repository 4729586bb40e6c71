package com.ralratro.app.growthpie.ui.adapter;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.TeacherContactsBean;
import com.ralratro.app.growthpie.utils.JMessageUtils;

import java.util.List;

/**
 * The unread dot comes from the local JMessage single conversation keyed by the contact's JiGuang
 * id and its matching app key.
 */
public class TeacherContactsAdapter extends BaseQuickAdapter<TeacherContactsBean.DataBean> {

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_teacher_contacts;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, TeacherContactsBean.DataBean o, int position) {
        Conversation conversation = JMessageClient.getSingleConversation(o.getJiGuangId(), JMessageUtils.getTargetJiGuangAppKey(o.getJiGuangId()));
        // With no conversation with this contact yet, the count is treated as zero and the dot is
        // hidden instead of dereferencing null.
        int unreadCount = conversation != null ? conversation.getUnReadMsgCnt() : 0;
        holder.setVisible(R.id.tag_adapter_teacher_contacts_unread, unreadCount > 0)
                .setText(R.id.tv_adapter_teacher_contacts_name, o.getUsername())
                .loadImg(R.id.iv_adapter_teacher_contacts_avatar, o.getAvator())
                .setText(R.id.tv_adapter_teacher_contacts_phone, o.getPhone());
    }

    /**
     * On a payload-carrying refresh, only the unread dot is recomputed. Name, avatar and phone
     * keep whatever the last full bind set.
     */
    @Override
    protected void refreshParts(BaseQuickViewHolder holder, TeacherContactsBean.DataBean o, int position, List<Object> notifyPayLoads) {
        Conversation conversation = JMessageClient.getSingleConversation(o.getJiGuangId(), JMessageUtils.getTargetJiGuangAppKey(o.getJiGuangId()));
        int unreadCount = conversation != null ? conversation.getUnReadMsgCnt() : 0;
        holder.setVisible(R.id.tag_adapter_teacher_contacts_unread, unreadCount > 0);
    }
}
