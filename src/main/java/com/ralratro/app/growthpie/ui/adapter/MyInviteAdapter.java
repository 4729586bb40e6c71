/*
 * Lists invitations with avatar, name and a status button. Only an invitation with status 1 gets
 * the highlighted button and a click handler. That click passes the item and its bind-time
 * position to the optional OnBtnClickListener. Every other status draws the button as plain grey
 * text with no background.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.InviteListBean;
import com.umeng.socialize.utils.ContextUtil;

public class MyInviteAdapter extends BaseQuickAdapter<InviteListBean.DataBean> {

    private OnBtnClickListener onBtnClickListener;

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, InviteListBean.DataBean item, int position) {
        holder.loadImg(R.id.iv_img, item.getAvator());

        TextView tv_name = (TextView) holder.findViewById(R.id.tv_name);
        TextView tv_confirm = (TextView) holder.findViewById(R.id.tv_confirm);

        tv_name.setText(item.getUsername());
        tv_confirm.setText(item.getStatusText());

        // Status 1 is the only case that answers clicks. The blue background and white text mark
        // the button as actionable, and the listener is checked for null when the click happens.
        if (1 == item.getStatus()) {
            tv_confirm.setBackground(ContextUtil.getContext().getResources().getDrawable(R.drawable.shape_dp12_3d9dff));
            tv_confirm.setTextColor(ContextUtil.getContext().getResources().getColor(R.color.colorFFFFFF));
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBtnClickListener != null) {
                        onBtnClickListener.onAgree(item, position);
                    }
                }
            });
        } else {
            // Removes the background here so that a recycled row which last showed status 1 does
            // not keep the blue shape.
            tv_confirm.setBackground(null);
            tv_confirm.setTextColor(ContextUtil.getContext().getResources().getColor(R.color.color999999));
            // A recycled view may still carry the listener of an earlier pending item
            tv_confirm.setOnClickListener(null);
        }
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.my_invite_item;
    }

    public interface OnBtnClickListener {
        void onAgree(InviteListBean.DataBean item, int position);
    }
}
