package com.ralratro.app.growthpie.ui.adapter;

import android.widget.TextView;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.TestHistoryListBean;

/**
 * A read-only row showing date and type text. The adapter attaches no click handling.
 */
public class TestHistoryAdapter extends BaseQuickAdapter<TestHistoryListBean.Data> {

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_test_history_item;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, TestHistoryListBean.Data o, int position) {
        TextView tv_date=(TextView)holder.findViewById(R.id.tv_date);
        TextView tv_type_name=(TextView)holder.findViewById(R.id.tv_type_name);
        tv_date.setText(o.getDate());
        tv_type_name.setText(o.getText());
    }
}
