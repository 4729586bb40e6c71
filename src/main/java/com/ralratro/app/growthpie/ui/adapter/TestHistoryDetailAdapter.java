package com.ralratro.app.growthpie.ui.adapter;

import android.widget.TextView;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.HealthyData;

public class TestHistoryDetailAdapter extends BaseQuickAdapter<HealthyData> {

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_test_history_detail_item;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, HealthyData o, int position) {
        TextView tv_name=(TextView)holder.findViewById(R.id.tv_name);
        TextView tv_sourse=(TextView)holder.findViewById(R.id.tv_sourse);
        TextView tv_result=(TextView)holder.findViewById(R.id.tv_result);
        tv_name.setText(o.getSubjectName());
        // Values are concatenated after fixed labels. A getter returning a null object shows the
        // literal "null" after the label.
        tv_sourse.setText("分数："+o.getTotalScore());
        tv_result.setText("检查结果："+o.getHealthStatus());
    }
}
