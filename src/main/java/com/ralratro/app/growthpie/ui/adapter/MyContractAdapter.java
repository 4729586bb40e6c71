/*
 * Shows one contract per row with number, contract type, class type, student name, price and pay
 * time, with every field formatted through a string resource. The rows have no click handling or
 * payment-state switching.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.utils.AmountUtils;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MyContractBean;

public class MyContractAdapter extends BaseQuickAdapter<MyContractBean.DataBean> {

    @Override
    protected void cover(BaseQuickViewHolder holder, MyContractBean.DataBean item, int position) {
        holder
                .setText(R.id.tv_adapter_my_contract_no, AppUtils.getIdString(R.string.contract_no, item.getContractNumber()))
                .setText(R.id.tv_adapter_my_contract_type, AppUtils.getIdString(R.string.contract_type, (item.getContractType() == 1 ? AppUtils.getIdString(R.string.new_contract) : AppUtils.getIdString(R.string.old_contract))))
                .setText(R.id.tv_adapter_my_contract_class_type, AppUtils.getIdString(R.string.class_type, (item.getStudentContractType() == 1 ? AppUtils.getIdString(R.string.day_care) : AppUtils.getIdString(R.string.early_education))))
                .setText(R.id.tv_adapter_my_contract_student_name, AppUtils.getIdString(R.string.student_name, item.getStudentName()))
                .setText(R.id.tv_adapter_my_contract_price, AppUtils.getIdString(R.string.contract_price, "￥" + AmountUtils.getTwoDecimalsOrInteger(item.getTotalPrice())))
                .setText(R.id.tv_adapter_my_contract_pay_time, AppUtils.getIdString(R.string.pay_time, item.getPayTime()));
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_my_contract;
    }
}
