/*
 * Binds schedule entries to cards that show the time, the course name and an order button, and
 * passes button taps to an optional listener. The button's text, color and background depend on
 * the entry's subscribe state. The button is hidden when the course type equals 1, and changing
 * the course type redraws every card. refreshParts reapplies only the button's subscribe styling,
 * so a changed subscription can be shown without rebinding the whole card.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ClassScheduleCardBean;

import java.util.List;

public class ClassScheduleCardAdapter extends BaseQuickAdapter<ClassScheduleCardBean.DataBean.AmBean> {

    /**
     * Defaults to 2, so the order button shows until setCourseType(1) is called.
     */
    private int courseType = 2;
    private OnOrderClickListener onOrderClickListener;
    public static final String REFRESH_ORDER = "REFRESH_ORDER";

    public void setCourseType(int courseType) {
        this.courseType = courseType;
        // Redraws every row, because each card's button visibility depends on courseType.
        notifyDataSetChanged();
    }

    public void setOnOrderClickListener(OnOrderClickListener onOrderClickListener) {
        this.onOrderClickListener = onOrderClickListener;
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_class_schedule_card;
    }

    @Override
    protected void refreshParts(BaseQuickViewHolder holder, final ClassScheduleCardBean.DataBean.AmBean classSchedule, int position, List<Object> payloads) {
        // Uses the same subscribe mapping as cover: a value of 2 gives the filled green button
        // with the order text, and any other value gives the outlined button with the cancel text.
        // Keep the two methods in step.
        holder.setText(R.id.tv_adapter_class_schedule_card_order, classSchedule.getIsSubscribe() == 2 ? R.string.order : R.string.cancel_ordered)
                .setTextColor(R.id.tv_adapter_class_schedule_card_order, AppUtils.getIdColor(classSchedule.getIsSubscribe() == 2 ? R.color.colorFFFFFF : R.color.color1FA62B))
                .setBackgroundResource(R.id.tv_adapter_class_schedule_card_order, classSchedule.getIsSubscribe() == 2 ? R.drawable.shape_dp12_5_1fa62b : R.drawable.shape_dp12_5_stroke_dp0_5_1fa62b);
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, final ClassScheduleCardBean.DataBean.AmBean classSchedule, final int position) {
        // Any course type other than 1 shows the order button.
        boolean visible = 1 != courseType;
        holder.setText(R.id.tv_adapter_class_schedule_card_time, classSchedule.getTime_quantum())
                .setText(R.id.tv_adapter_class_schedule_card_name, classSchedule.getCourse_name())
                .setText(R.id.tv_adapter_class_schedule_card_order, classSchedule.getIsSubscribe() == 2 ? R.string.order : R.string.cancel_ordered)
                .setTextColor(R.id.tv_adapter_class_schedule_card_order, AppUtils.getIdColor(classSchedule.getIsSubscribe() == 2 ? R.color.colorFFFFFF : R.color.color1FA62B))
                .setBackgroundResource(R.id.tv_adapter_class_schedule_card_order, classSchedule.getIsSubscribe() == 2 ? R.drawable.shape_dp12_5_1fa62b : R.drawable.shape_dp12_5_stroke_dp0_5_1fa62b)
                .setVisible(R.id.tv_adapter_class_schedule_card_order, visible)
                .setOnClickListener(R.id.tv_adapter_class_schedule_card_order, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps before a listener is set are ignored. The entry and position passed
                        // on are the ones captured when the row was bound.
                        if (onOrderClickListener != null) {
                            onOrderClickListener.onOrder(classSchedule, position);
                        }
                    }
                });
    }

    public interface OnOrderClickListener {
        void onOrder(ClassScheduleCardBean.DataBean.AmBean classSchedule, int position);
    }
}
