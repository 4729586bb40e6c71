/*
 * Lists practice tasks, each with a name, a cultivation value line and a confirm button. The
 * button's label, background and enabled state come from the task's type and completion flag. A
 * tap on an enabled button reports its position and task to the listener that the host sets with
 * setTaskButtonClick.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.PracticeTaskBean;

import java.util.List;

public class PracticeTaskAdapter extends BaseQuickAdapter<PracticeTaskBean.DataBean> {
    /**
     * Null until setTaskButtonClick is called; until then taps are ignored.
     */
    private PracticeTaskAdapterButtonClick buttonClick;

    public interface PracticeTaskAdapterButtonClick {
        void buttonClick(int position, PracticeTaskBean.DataBean dataBean);
    }

    @Override
    protected int layoutId(int type) {
        return R.layout.adapter_dialog_practice_task;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, PracticeTaskBean.DataBean bean, int position) {

        // The label starts at a default. Type 1 switches it to a view label, and isComplete 1 then
        // overrides either with the completed label, so a type 1 task that is complete shows the
        // completed label.
        String btnText = "去完成";
        // res stays 0 when isComplete is neither 0 nor 1, and that 0 is passed unchanged to
        // setBackgroundResource.
        int res = 0;
        if (bean.getType() == 1) {
            btnText = "去查看";
        }
        if (bean.getIsComplete() == 0) {
            res = R.drawable.confirm_home_task_dialog;
        } else if (bean.getIsComplete() == 1) {
            res = R.drawable.confirm_home_task_dialog_gray;
            btnText = "已完成";
        }

        // Only isComplete 1 disables the button. The task bean is also stored as a tag on the
        // button under the key home_task_confirm.
        holder.setText(R.id.tv_adapter_practice_task_title, bean.getTaskName())
                .setText(R.id.tv_adapter_practice_task_confirm, btnText)
                .setBackgroundResource(R.id.tv_adapter_practice_task_confirm, res)
                .setText(R.id.tv_adapter_practice_task_power_number, "修为值+" + bean.getCultivationValue())
                .setEnabled(R.id.tv_adapter_practice_task_confirm, !(bean.getIsComplete() == 1))
                .setTag(R.id.tv_adapter_practice_task_confirm, R.id.home_task_confirm, bean)
                .setOnClickListener(R.id.tv_adapter_practice_task_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position that was captured when the row was bound, together
                        // with the bound bean.
                        if (null != buttonClick)
                            buttonClick.buttonClick(position, bean);
                    }
                });
    }

    public void setTaskButtonClick(PracticeTaskAdapterButtonClick buttonClick) {
        this.buttonClick = buttonClick;
    }

    @Override
    public List<PracticeTaskBean.DataBean> getData() {
        return mData;
    }
}
