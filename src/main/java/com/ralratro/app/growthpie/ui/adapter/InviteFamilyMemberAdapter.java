/*
 * Lists family members with an avatar, a manager badge, the relation name, the recent-visit text
 * and an optional role label looked up from a string array.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.InviteFamilyMemberBean;

public class InviteFamilyMemberAdapter extends BaseQuickAdapter<InviteFamilyMemberBean.DataBean.ListBean> {
    /**
     * The role names are read once when the adapter is created, not on every bind.
     */
    private String[] roleArray = AppUtils.getIdArray(R.array.role_chinese);

    @Override
    protected void cover(BaseQuickViewHolder holder, InviteFamilyMemberBean.DataBean.ListBean item, int position) {
        // Only roles 2 and 3 get a label, taken from roleArray at role minus one (index 1 or 2),
        // so index 0 is never read here. Any other role shows an empty string.
        holder.loadImg(R.id.iv_adapter_invite_family_member_avatar, item.getAvator())
                .setVisible(R.id.iv_adapter_invite_family_member_is_manager, 1 == item.getIsManage())
                .setText(R.id.tv_adapter_invite_family_member_role_relation, item.getRelationName())
                .setText(R.id.tv_adapter_invite_family_member_time, AppUtils.getIdString(R.string.recent_visit_time, item.getVisitTime()))
                .setText(R.id.tv_adapter_invite_family_member_role, item.getRole() == 2 || item.getRole() == 3 ? roleArray[item.getRole() - 1] : "");
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_invite_family_member;
    }
}
