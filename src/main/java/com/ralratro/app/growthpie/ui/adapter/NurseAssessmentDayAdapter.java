/*
 * Lists daily nurse-assessment tasks, each with a title and a "+score" label whose colour, and
 * which status view is shown, depend on whether the task is complete.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.NurseAssessmentDayBean;

public class NurseAssessmentDayAdapter extends BaseQuickAdapter<NurseAssessmentDayBean.DataBean.ListBean> {

    @Override
    protected int layoutId(int type) {
        return R.layout.adapter_nurse_assessment_day;
    }

    @Override
    protected void cover(BaseQuickViewHolder helper, NurseAssessmentDayBean.DataBean.ListBean item, int position) {
        // Only isComplete 1 counts as done: it shows the image status, hides the text status and
        // colours the score color1FA62B. Every other value shows the text status and uses
        // color333333.
        if (item.getIsComplete() == 1) {
            helper.setVisible(R.id.iv_nurse_task_type, true);
            helper.setVisible(R.id.tv_nurse_task_type, false);
            helper.setTextColor(R.id.tv_nurse_day_score, AppUtils.getIdColor(R.color.color1FA62B));
        } else {
            helper.setVisible(R.id.tv_nurse_task_type, true);
            helper.setVisible(R.id.iv_nurse_task_type, false);
            helper.setTextColor(R.id.tv_nurse_day_score, AppUtils.getIdColor(R.color.color333333));
        }
        helper.setText(R.id.tv_nurse_day_title, item.getText());
        // A score of 5 is shown as "+5".
        helper.setText(R.id.tv_nurse_day_score, "+" + item.getScore());
    }
}
