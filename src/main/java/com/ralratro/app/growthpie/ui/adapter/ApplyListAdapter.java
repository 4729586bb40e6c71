/*
 * Binds application entries: the name, the date, and a status label whose text, background colour
 * and right-hand icon depend on the numeric status. A dot is shown when the referral flag equals
 * 1. Status 0 means awaiting authorisation, 1 under review, 2 approved and 3 rejected.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ApplyListBean;

public class ApplyListAdapter extends BaseQuickAdapter<ApplyListBean.DataBean> {

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_apply_item;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, ApplyListBean.DataBean bean, int position) {
        TextView tv_name = (TextView) holder.findViewById(R.id.tv_name);
        TextView tv_status = (TextView) holder.findViewById(R.id.tv_status);
        TextView tv_time = (TextView) holder.findViewById(R.id.tv_time);
        ImageView iv_right = (ImageView) holder.findViewById(R.id.iv_right);
        View v_point = holder.findViewById(R.id.v_point);
        tv_name.setText(bean.getTitleName());
        // Statuses 1 and 3 share the same colour and icon and differ only in their text. A status
        // outside 0 to 3 matches no case, so the label and icon keep whatever the reused holder
        // showed last.
        switch (bean.getStatus()) {
            case 0://待授权
                tv_status.setText("待授权");
                tv_status.setBackgroundColor(AppUtils.getIdColor(R.color.colorE62258));
                iv_right.setImageResource(R.drawable.ico_apply_right);
                break;
            case 1://审核中
                tv_status.setText("审核中");
                tv_status.setBackgroundColor(AppUtils.getIdColor(R.color.color1F6CA6));
                iv_right.setImageResource(R.drawable.ico_apply_right2);
                break;
            case 2://审核通过
                tv_status.setText("审核通过");
                tv_status.setBackgroundColor(AppUtils.getIdColor(R.color.color1FA62B));
                iv_right.setImageResource(R.drawable.ico_apply_right3);
                break;
            case 3://已拒绝
                tv_status.setText("已拒绝");
                tv_status.setBackgroundColor(AppUtils.getIdColor(R.color.color1F6CA6));
                iv_right.setImageResource(R.drawable.ico_apply_right2);
                break;
        }
        tv_time.setText(bean.getDate());
        // Both branches set the visibility, so a reused holder never keeps an old dot; only the
        // exact value 1 shows it.
        if(1 == bean.getIsCanReferral()){
            v_point.setVisibility(View.VISIBLE);
        }else {
            v_point.setVisibility(View.GONE);
        }
    }

}
