/*
 * Shows a numbered list of questions in which at most one answer is expanded at a time. Tapping a
 * title expands it, and tapping the expanded title again collapses it. The expanded row is tracked
 * by position, and only the affected rows are redrawn.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.CommonQuestionBean;

/**
 * Desc :常见问题
 */
public class CommonQuestionAdapter extends BaseQuickAdapter<CommonQuestionBean.DataBean> {

    /**
     * Position of the expanded row, or -1 when every row is collapsed.
     */
    private int index = -1;

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_common_question;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, final CommonQuestionBean.DataBean issue, final int position) {
        // Numbers are 1-based from the adapter position, so the first row reads Q1.
        holder.setText(R.id.tv_adapter_common_question_title_seq, "Q" + (position + 1))
                .setText(R.id.tv_adapter_common_question_title, issue.getTask_name())
                .setText(R.id.tv_adapter_common_question_desc, issue.getRemarks())
                .loadImg(R.id.iv_adapter_common_question_title, index == position ? R.drawable.arrow_expand : R.drawable.arrow_systolic)
                .setVisible(R.id.tv_adapter_common_question_desc, index == position)
                .setOnClickListener(R.id.ll_adapter_common_question_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saved before index changes so the previously expanded row can be redrawn
                        // collapsed. Example: with index 2, tapping row 5 sets index to 5 and
                        // redraws rows 5 and 2. Tapping row 5 again sets -1 and redraws only row
                        // 5, through preIndex.
                        final int preIndex = index;
                        if (index != position) {
                            index = position;
                            notifyItemChanged(index);
                        } else {
                            index = -1;
                        }
                        if (preIndex != -1) {
                            notifyItemChanged(preIndex);
                        }
                    }
                });
    }
}
