/*
 * Fills each row of adapter_yuyue_item from a YuYueClassBean.DataBean. A row shows the student
 * name, course name, deducted and remaining lesson counts, creation time and class time, each
 * after a Chinese label, plus a cumulative completed-lesson line. layoutId returns that single
 * layout for every view type.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.widget.TextView;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.YuYueClassBean;

public class YuYueAdapter extends BaseQuickAdapter<YuYueClassBean.DataBean> {
    @Override
    protected void cover(BaseQuickViewHolder holder, YuYueClassBean.DataBean item, int p) {
        // The seven views are looked up again on every bind. Each gets a full label plus value, so
        // a residue count of 5 shows as "剩余课时：5".
        TextView tvName = (TextView) holder.findViewById(R.id.tv_name);
        TextView tvClassName = (TextView) holder.findViewById(R.id.tv_class_name);
        TextView tvKouChu = (TextView) holder.findViewById(R.id.tv_kouchu);
        TextView tvLeftOver = (TextView) holder.findViewById(R.id.tv_leftover);
        TextView tvYuYueTime = (TextView) holder.findViewById(R.id.tv_yuyue_time);
        TextView tvClassTime = (TextView) holder.findViewById(R.id.tv_class_time);
        TextView tvLeiJi = (TextView) holder.findViewById(R.id.tv_leiji);
        tvName.setText("姓名：" + item.getStudentName());
        tvClassName.setText("预约课程：" + item.getCourseName());
        tvKouChu.setText("扣除课时：" + item.getDeductCount());
        tvLeftOver.setText("剩余课时：" + item.getResidueCount());
        tvYuYueTime.setText("预约时间：" + item.getCreateTime());
        tvClassTime.setText("上课时间：" + item.getAttendClassTime());
        // The cumulative count sits between two label parts, so a count of 12 reads "累计完成12课时".
        tvLeiJi.setText("累计完成" + item.getAccumulateCount() + "课时");
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_yuyue_item;
    }
}
