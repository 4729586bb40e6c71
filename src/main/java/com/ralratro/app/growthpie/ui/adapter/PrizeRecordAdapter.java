/*
 * Lists prize records, each with a thumbnail, title, time and count, and shows either a received
 * marker or two action buttons. A record counts as settled when type is 1 or isReceive is 1.
 * Settled rows show only the marker; other rows show modify-address and confirm-receipt buttons
 * that report to the listener. cover does the full bind, while refreshParts reapplies only the
 * same visibility rule and ignores what the payload contains.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.PrizeRecordBean;

import java.util.List;

public class PrizeRecordAdapter extends BaseQuickAdapter<PrizeRecordBean.DataBean> {

    public interface OnItemBtnClickListener {
        void modifyAddress(PrizeRecordBean.DataBean item, int position);

        /**
         * Receives the record id rather than the whole item.
         */
        void makeSureReceiveGoods(int id, int position);
    }

    private OnItemBtnClickListener onItemBtnClickListener;

    public void setOnItemBtnClickListener(OnItemBtnClickListener onItemBtnClickListener) {
        this.onItemBtnClickListener = onItemBtnClickListener;
    }

    @Override
    protected int layoutId(int type) {
        return R.layout.adapter_prize_record;
    }

    @Override
    protected void refreshParts(BaseQuickViewHolder holder, PrizeRecordBean.DataBean item, int position, List<Object> payload) {
        // Same settled rule as in cover; the two copies must be kept in step, or a partial refresh
        // would show different buttons than a full bind.
        if (item.getType() == 1 || item.getIsReceive() == 1) {
            holder.setVisible(R.id.tv_adapter_prize_record_already_received_shopping, true)
                    .setVisible(R.id.tv_adapter_prize_record_modify_address, false)
                    .setVisible(R.id.tv_adapter_prize_record_make_sure_receive_shopping, false);
        } else {
            holder.setVisible(R.id.tv_adapter_prize_record_already_received_shopping, false)
                    .setVisible(R.id.tv_adapter_prize_record_modify_address, true)
                    .setVisible(R.id.tv_adapter_prize_record_make_sure_receive_shopping, true);
        }
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, PrizeRecordBean.DataBean item, int position) {
        holder.loadImg(R.id.iv_adapter_prize_record_thumb, item.getImage())
                .setText(R.id.tv_adapter_prize_record_title, AppUtils.getIdString(R.string.raffle_title, item.getGoodsName()))
                .setText(R.id.tv_adapter_prize_record_time, AppUtils.getIdString(R.string.prize_time, item.getCreateTime()))
                .setText(R.id.tv_adapter_prize_record_count, "X" + item.getHarvestCount())
                .setVisible(R.id.tv_adapter_prize_record_already_received_shopping, item.getType() == 1 || item.getIsReceive() == 1)
                .setVisible(R.id.tv_adapter_prize_record_modify_address, item.getType() != 1 && item.getIsReceive() != 1)
                .setVisible(R.id.tv_adapter_prize_record_make_sure_receive_shopping, item.getType() != 1 && item.getIsReceive() != 1);

        // Click listeners are attached only to unsettled rows, the same case in which both buttons
        // are visible.
        if ((item.getType() != 1 && item.getIsReceive() != 1)) {
            holder.setOnClickListener(R.id.tv_adapter_prize_record_modify_address, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemBtnClickListener != null) {
                        // Passes the position that was captured when the row was bound.
                        onItemBtnClickListener.modifyAddress(item, position);
                    }
                }
            })
                    .setOnClickListener(R.id.tv_adapter_prize_record_make_sure_receive_shopping, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemBtnClickListener != null) {
                                onItemBtnClickListener.makeSureReceiveGoods(item.getRecordId(), position);
                            }
                        }
                    });
        }
    }
}
