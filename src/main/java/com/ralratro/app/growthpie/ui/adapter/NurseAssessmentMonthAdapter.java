/*
 * Binds each monthly list entry to two text views, showing the week label and the score exactly as
 * the item returns them.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.NurseAssessmentMonthBean;

public class NurseAssessmentMonthAdapter extends BaseQuickAdapter<NurseAssessmentMonthBean.DataBean.ListBean> {

    @Override
    protected int layoutId(int type) {
        return R.layout.adapter_nurse_assessment_month;
    }

    @Override
    protected void cover(BaseQuickViewHolder helper, NurseAssessmentMonthBean.DataBean.ListBean item, int position) {
        // The second setText is chained on the value returned by the first, so both views are
        // filled in one statement.
        helper.setText(R.id.tv_nurse_month_title, item.getWeek())
                .setText(R.id.tv_nurse_month_score, item.getScore());
    }
}
