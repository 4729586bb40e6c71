/*
 * Shows one contract per row, listing number, contract type, class type, student, price and pay
 * time. The payment state shown depends on payType. When payType is 1, the row shows the pay time,
 * a finished mark and a details button. Any other value shows the status label and a pay button
 * instead.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.utils.AmountUtils;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MyClassBean;

public class MyClassAdapter extends BaseQuickAdapter<MyClassBean.DataBean> {

    @Override
    protected void cover(BaseQuickViewHolder holder, MyClassBean.DataBean item, int position) {
        holder
                .setText(R.id.tv_adapter_my_class_contract_no, AppUtils.getIdString(R.string.contract_no, item.getContractNumber()))
                .setVisible(R.id.tv_adapter_my_class_status, item.getPayType() != 1)
                .setText(R.id.tv_adapter_my_class_contract_type, AppUtils.getIdString(R.string.contract_type, (item.getContractType() == 1 ? AppUtils.getIdString(R.string.new_contract) : AppUtils.getIdString(R.string.old_contract))))
                .setText(R.id.tv_adapter_my_class_type, AppUtils.getIdString(R.string.class_type, (item.getStudentContractType() == 1 ? AppUtils.getIdString(R.string.day_care) : AppUtils.getIdString(R.string.early_education))))
                .setText(R.id.tv_adapter_my_class_student_name, AppUtils.getIdString(R.string.student_name, item.getStudentName()))
                .setText(R.id.tv_adapter_my_class_contract_price, AppUtils.getIdString(R.string.contract_price, "￥" + AmountUtils.getTwoDecimalsOrInteger(item.getTotalPrice())))
                .setText(R.id.tv_adapter_my_class_pay_time, AppUtils.getIdString(R.string.pay_time, item.getPayTime()))
                .setVisible(R.id.tv_adapter_my_class_pay_time, item.getPayType() == 1)
                .setVisible(R.id.iv_adapter_my_class_already_finish, item.getPayType() == 1);

        TextView tvToPay = (TextView) holder.findViewById(R.id.tv_adapter_my_class_to_pay);
        TextView tvViewDetail = (TextView) holder.findViewById(R.id.tv_adapter_my_class_view_details);

        // Each branch sets both buttons, so a recycled row shows exactly one of them. INVISIBLE
        // rather than GONE keeps the space of the hidden button, so the row layout does not shift
        // between states.
        if (item.getPayType() == 1) {
            tvToPay.setVisibility(View.INVISIBLE);
            tvViewDetail.setVisibility(View.VISIBLE);
        } else {
            tvToPay.setVisibility(View.VISIBLE);
            tvViewDetail.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_my_class;
    }
}
