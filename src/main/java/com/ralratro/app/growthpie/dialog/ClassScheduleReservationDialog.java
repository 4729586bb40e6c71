/*
 * Shows a course reservation summary with four text fields and two controls that only dismiss.
 * Each of the four setters looks up its TextView, sets the text and returns the dialog, so calls
 * can be chained as setNameText(a).setClassNameText(b). The setters read views from the inflated
 * layout, so they belong after the layout exists.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

/**
 * <p>Description: 课程表 预约课程 Dialog <p>
 */
public class ClassScheduleReservationDialog extends BaseDialog {

    @Override
    protected void initView() {
        // The close icon and the OK text behave the same way: neither reports back to the caller,
        // so the dialog carries no result.
        ViewUtils.setOnClickListener(findViewById(R.id.iv_practice_rank_list_close), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.tv_practice_rank_list_info_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * The view is not cached in a field, so each call repeats the lookup.
     */
    public ClassScheduleReservationDialog setNameText(String name) {
        TextView mName = (TextView) findViewById(R.id.tv_dialog_class_reservation_student_name);
        mName.setText(name);
        return this;
    }

    public ClassScheduleReservationDialog setClassNameText(String className) {
        TextView mClassName = (TextView) findViewById(R.id.tv_dialog_class_reservation_class_name);
        mClassName.setText(className);
        return this;
    }

    public ClassScheduleReservationDialog setClassTimeText(String classTime) {
        TextView mClassTime = (TextView) findViewById(R.id.tv_dialog_class_reservation_class_time);
        mClassTime.setText(classTime);
        return this;
    }

    public ClassScheduleReservationDialog setRemainingTimeText(String remainingTime) {
        TextView mRemainingTime = (TextView) findViewById(R.id.tv_dialog_class_reservation_remaining_time);
        mRemainingTime.setText(remainingTime);
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_class_schedule_reservation;
    }
}
