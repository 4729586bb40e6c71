/*
 * Lists income records, each showing its description, time and amount text as they arrive from the
 * list bean.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MyIncomeBean;

public class MyIncomeDetailsAdapter extends BaseQuickAdapter<MyIncomeBean.DataBean.ListBean> {



    @Override
    protected void cover(BaseQuickViewHolder holder, MyIncomeBean.DataBean.ListBean item, int position) {
        holder
                .setText(R.id.tv_adapter_my_income_details_title, item.getDescribe())
                .setText(R.id.tv_adapter_my_income_details_time, item.getAdd_time().replace("-", "."))
                .setText(R.id.tv_adapter_my_income_details_income, item.getQuantity_text());

    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_my_income_details;
    }
}
