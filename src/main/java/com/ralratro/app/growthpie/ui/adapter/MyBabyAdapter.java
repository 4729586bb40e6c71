/*
 * Lists child profiles for management, showing avatar, name and birthday, with controls to set the
 * default, edit, view history or delete. Each control forwards the bound position and item to its
 * own optional listener, which is null-checked at click time. The child whose id equals
 * Constants.STUID is drawn as the selected default. For that child, the set-default and delete
 * controls are disabled, and every other child gets the active styling.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.keys.Constants;

public class MyBabyAdapter extends BaseQuickAdapter<HomeBean.DataBean.UserInfoBean> {

    private OnDefaultCheckedListener onDefaultCheckedListener;
    private OnEditListener onEditListener;
    public OnDeleteListener onDeleteListener;
    public OnSeeHistoryListener onSeeHistoryListener;


    public void setOnDefaultCheckedListener(OnDefaultCheckedListener onDefaultCheckedListener) {
        this.onDefaultCheckedListener = onDefaultCheckedListener;
    }

    public void setOnEditListener(OnEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnSeeHistoryListener(OnSeeHistoryListener onSeeHistoryListener) {
        this.onSeeHistoryListener = onSeeHistoryListener;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, HomeBean.DataBean.UserInfoBean item, int position) {
        // Converts birthday seconds to milliseconds before formatting. For example, 1000 seconds
        // becomes 1,000,000 ms; the long literal keeps the multiplication in long range.
        String birthday = DateUtils.convertToPatter(item.getBirthday() * 1000L, "yyyy年MM月dd日");
        // The placeholder avatar depends on sex: 1 picks the boy image, and any other value picks
        // the girl image. The placeholder is used when the avatar URL does not load.
        holder
                .loadImg(R.id.iv_adapter_my_baby_header, item.getAvator(), item.getSex() == 1 ? R.drawable.default_input_baby_info_boy : R.drawable.default_input_baby_info_girl)
                .setText(R.id.tv_adapter_my_baby_name, item.getStudent_name())
                .setText(R.id.tv_adapter_my_baby_birthday, AppUtils.getIdString(R.string.birthday_with_tip, birthday))
                .setOnClickListener(R.id.ll_adapter_my_baby_default, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onDefaultCheckedListener != null) {
                            onDefaultCheckedListener.onDefaultChecked(position, item);
                        }
                    }
                }).setOnClickListener(R.id.ll_adapter_my_baby_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onEditListener != null) {
                            onEditListener.onEdit(position, item);
                        }
                    }
                }).setOnClickListener(R.id.tv_adapter_history, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onSeeHistoryListener != null) {
                            onSeeHistoryListener.onSeeHistory(position, item);
                        }
                    }
                })
                .setOnClickListener(R.id.ll_adapter_my_baby_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onDeleteListener != null) {
                            onDeleteListener.onDelete(position, item);
                        }
                    }
                });

        // Both branches set all six properties, colour, icon and enabled state for the default and
        // delete controls, so a recycled row never keeps the selected look of another child.
        // Disabling the delete control of the current default child also stops its click from
        // reaching onDeleteListener.
        if (Constants.STUID == item.getId()) {
            holder
                    .setTextColor(R.id.tv_adapter_my_baby_default, AppUtils.getIdColor(R.color.colorEDA900))
                    .loadImg(R.id.iv_adapter_my_baby_default, R.drawable.manager_baby_selected)
                    .setTextColor(R.id.tv_adapter_my_baby_delete, AppUtils.getIdColor(R.color.colorCCCCCC))
                    .loadImg(R.id.iv_adapter_my_baby_delete, R.drawable.manager_baby_delete_gray)
                    .setEnabled(R.id.ll_adapter_my_baby_delete, false)
                    .setEnabled(R.id.ll_adapter_my_baby_default, false);
        } else {
            holder
                    .setTextColor(R.id.tv_adapter_my_baby_default, AppUtils.getIdColor(R.color.color666666))
                    .loadImg(R.id.iv_adapter_my_baby_default, R.drawable.manager_baby_not_selected)
                    .setTextColor(R.id.tv_adapter_my_baby_delete, AppUtils.getIdColor(R.color.color666666))
                    .loadImg(R.id.iv_adapter_my_baby_delete, R.drawable.manager_baby_delete_light)
                    .setEnabled(R.id.ll_adapter_my_baby_delete, true)
                    .setEnabled(R.id.ll_adapter_my_baby_default, true);
        }
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_my_baby;
    }

    public interface OnDefaultCheckedListener {
        void onDefaultChecked(int position, HomeBean.DataBean.UserInfoBean item);
    }

    public interface OnEditListener {
        void onEdit(int position, HomeBean.DataBean.UserInfoBean item);
    }

    public interface OnDeleteListener {
        void onDelete(int position, HomeBean.DataBean.UserInfoBean item);
    }

    public interface OnSeeHistoryListener {
        void onSeeHistory(int position, HomeBean.DataBean.UserInfoBean item);
    }
}
