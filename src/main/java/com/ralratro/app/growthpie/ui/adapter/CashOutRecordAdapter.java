/*
 * Binds withdrawal records to rows that show status, date and amount, and colours the amount by
 * record type.
 */
package com.ralratro.app.growthpie.ui.adapter;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.CashOutRecordBean;

public class CashOutRecordAdapter extends BaseQuickAdapter<CashOutRecordBean.DataBean.ListBean> {

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_cash_out_record;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, CashOutRecordBean.DataBean.ListBean item, int position) {
        // Type 1 uses color1FA62B and type 3 uses colorE02020. Every other type, such as 2, falls
        // back to color666666. The colour is always set, so a recycled row never keeps the
        // previous record's colour.
        int colorId = R.color.color666666;
        if (item.getType() == 1) {
            colorId = R.color.color1FA62B;
        } else if (item.getType() == 3) {
            colorId = R.color.colorE02020;
        }
        holder.setText(R.id.tv_adapter_cash_out_record_status, item.getStatus())
                .setText(R.id.tv_adapter_cash_out_record_time, item.getDate())
                .setText(R.id.tv_adapter_cash_out_record_income, item.getPrice())
                .setTextColor(R.id.tv_adapter_cash_out_record_income, AppUtils.getIdColor(colorId));
    }
}
