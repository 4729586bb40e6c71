/*
 * Lists child profiles, each with name, avatar and birthday, plus an edit control and three jump
 * buttons. Clicks go out through two optional listeners, which are read when the click happens
 * rather than when the row is bound. This means they may be set after the list is filled. A
 * listener left null turns its clicks into no-ops.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.HomeBean;

public class MilestoneListBabyAdapter extends BaseQuickAdapter<HomeBean.DataBean.UserInfoBean> {

    private OnEditListener onEditListener;
    private OnJumpListener onJumpListener;

    public void setOnEditListener(OnEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    public void setOnJumpListener(OnJumpListener onJumpListener) {
        this.onJumpListener = onJumpListener;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, HomeBean.DataBean.UserInfoBean item, int position) {
        // The birthday arrives in seconds and is multiplied by 1000 to give milliseconds for the
        // date pattern. The long literal makes the product long, so large second counts do not
        // overflow int arithmetic.
        holder
                .setText(R.id.tv_adapter_milestone_list_baby_name, item.getStudent_name())
                .loadImg(R.id.iv_adapter_milestone_list_baby_header, item.getAvator())
                .setText(R.id.tv_adapter_milestone_list_baby_birthday, AppUtils.getIdString(R.string.birthday_with_tip, DateUtils.convertToPatter(item.getBirthday() * 1000L, "yyyy年MM月dd日")))
                .setOnClickListener(R.id.ll_adapter_milestone_list_baby_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onEditListener != null) {
                            onEditListener.onEdit(position, item);
                        }
                    }
                })
                .setOnClickListener(R.id.tv_adapter_milestone_list_baby_to_test, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onJumpListener != null) {
                            onJumpListener.onJump(0, item);
                        }
                    }
                })
                .setOnClickListener(R.id.tv_adapter_milestone_list_baby_growth_course, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onJumpListener != null) {
                            onJumpListener.onJump(1, item);
                        }
                    }
                })
                .setOnClickListener(R.id.tv_adapter_milestone_list_baby_tip_activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onJumpListener != null) {
                            onJumpListener.onJump(2, item);
                        }
                    }
                });
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_milestone_list_baby;
    }

    public interface OnEditListener {
        void onEdit(int position, HomeBean.DataBean.UserInfoBean item);
    }

    public interface OnJumpListener {
        void onJump(int type, HomeBean.DataBean.UserInfoBean item);
    }

}
