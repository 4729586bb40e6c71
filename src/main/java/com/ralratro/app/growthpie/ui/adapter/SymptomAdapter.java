/*
 * Shows each symptom as a single text row, binding the symptom name into the adapter_symptom
 * layout.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.widget.TextView;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.SymptomBean;

public class SymptomAdapter extends BaseQuickAdapter<SymptomBean.DataBean> {
    @Override
    protected int layoutId(int type) {
        return R.layout.adapter_symptom;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, SymptomBean.DataBean item, int position) {
        TextView txtName = holder.findViewById(R.id.tv_adapter_symptom);
        txtName.setText(item.getSymptom());
    }
}
