/*
 * Binds a medical expert card: avatar, name, job, certification badge, hospital, nested symptom
 * tags, price, reply time, patient count, working hours and a year-card tag. A new SymptomAdapter
 * is built on every bind. Taps on its tags are forwarded to this adapter's item click listener as
 * clicks on the expert row. Whether the symptom list shows also sets the top margin of the price
 * block.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.ralratro.app.common.utils.AmountUtils;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MedicalExpertBean;
import com.ralratro.app.growthpie.bean.SymptomBean;

public class MedicalExpertAdapter extends BaseQuickAdapter<MedicalExpertBean.DataBean> {
    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_medical_expert;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, final MedicalExpertBean.DataBean item, final int position) {
        // 头像
        holder.loadImg(R.id.iv_adapter_medical_expert_header_img, item.getAvator(), R.drawable.default_doctor);

        // 名称
        holder.setText(R.id.tv_adapter_medical_expert_name, item.getName());

        // 技术
        holder.setText(R.id.tv_adapter_medical_expert_technical, item.getJob())
                .setVisible(R.id.tv_adapter_medical_expert_technical, !TextUtils.isEmpty(item.getJob()));

        // 是否认证
        holder.setVisible(R.id.iv_adapter_medical_expert_is_auth, 2 == item.getIs_auth());

        // 医院
        holder.setText(R.id.tv_adapter_medical_expert_hospital, item.getPlace())
                .setVisible(R.id.tv_adapter_medical_expert_hospital, !TextUtils.isEmpty(item.getPlace()));


        // This nested list holds the expert's symptom tags.
        final BaseQuickRecyclerView recyclerView = (BaseQuickRecyclerView) holder.findViewById(R.id.rv_adapter_medical_expert_skill);

        // A new adapter is created on each bind, so tags from a previously bound expert are never
        // carried over.
        SymptomAdapter symptomAdapter = new SymptomAdapter();
        recyclerView.setAdapter(symptomAdapter);

        symptomAdapter.update(item.getSymptom());
        // A tap on any tag is reported with the outer expert item and the outer position, so it
        // behaves like tapping the row itself. The symptom's own position is ignored.
        symptomAdapter.setOnItemClickListener(new OnItemClickListener<SymptomBean.DataBean>() {
            @Override
            public void onItemClick(View view, SymptomBean.DataBean symptom, int position1) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, item, position);
                }
            }
        });

        // 是否显示症状
        final boolean isVisible = symptomAdapter.getItemCount() > 0;
        // The visibility check runs after update, so the count reflects this expert's symptoms.
        ViewUtils.setVisible(recyclerView, isVisible);

        // 价格
        holder.setText(R.id.tv_adapter_medical_expert_price, AppUtils.getIdString(R.string.medical_expert_price2, AmountUtils.getTwoDecimalsOrInteger(item.getCharge())));
        //回复时间
        holder.setText(R.id.tv_reply_time,
                item.getReplyTime());
        //咨询人数
        holder.setText(R.id.tv_people_num,
                item.getPatientsCount());
        //上班时间
        holder.setText(R.id.tv_appointTime,
                String.format("工作时间段 %s",item.getAppointTime()));
        // Only the exact string "1" shows the year-card tag. Calling equals on the literal means a
        // null value just hides it.
        if ("1".equals(item.getIsSetYearCard())){
            holder.setVisible(R.id.tv_year_card,
                    true);
        }else {
            holder.setVisible(R.id.tv_year_card,
                    false);
        }

        // Goes two parents up from the price text to reach the block whose margin is adjusted;
        // this depends on the layout's nesting, and that block must sit in a LinearLayout for the
        // cast below.
        final View price = (View) holder.findViewById(R.id.tv_adapter_medical_expert_price).getParent().getParent();
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) price.getLayoutParams();
        // With no symptom list shown, the price block gets an 8dp top margin; when the list is
        // visible the margin is 0.
        if (!isVisible) {
            layoutParams.topMargin = AppUtils.getIdDimenOfPx(R.dimen.dp8);
        } else {
            layoutParams.topMargin = 0;
        }
        price.setLayoutParams(layoutParams);
    }
}
