/*
 * Shows expert cards with avatar, name, optional job and workplace, an auth badge, price, service
 * and evaluation counts, and a nested list of symptom tags. A tap on any tag is reported to this
 * adapter's item click listener as a tap on the whole expert, at the expert's position. When an
 * expert has no tags, the tag list is hidden and the price row gets a top margin instead.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratro.app.common.utils.AmountUtils;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.EducationExpertBean;

/**
 * Desc :科普专家列表
 */
public class EducationExpertAdapter extends BaseQuickAdapter<EducationExpertBean.DataBean> {

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_education_expert;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, final EducationExpertBean.DataBean dataBean, final int position) {
        // Job and workplace are hidden when their text is empty. The auth badge shows only when
        // is_auth equals 2.
        holder.loadImg(R.id.iv_adapter_education_expert_header_img, dataBean.getAvator())
                .setText(R.id.tv_adapter_education_expert_name, dataBean.getName())
                .setText(R.id.tv_adapter_education_expert_technical, dataBean.getJob())
                .setVisible(R.id.tv_adapter_education_expert_technical, !TextUtils.isEmpty(dataBean.getJob()))
                .setVisible(R.id.iv_adapter_education_expert_is_auth, dataBean.getIs_auth() == 2)
                .setText(R.id.tv_adapter_education_expert_hospital, dataBean.getPlace())
                .setVisible(R.id.tv_adapter_education_expert_hospital, !TextUtils.isEmpty(dataBean.getPlace()))
                .setText(R.id.tv_adapter_education_expert_price, AppUtils.getIdString(R.string.medical_expert_price, AmountUtils.getTwoDecimals(dataBean.getCharge())))
                .setText(R.id.tv_adapter_education_expert_server_num, AppUtils.getIdString(R.string.server_num_evaluation_num, dataBean.getPerson_num(), dataBean.getEvaluationCount()));
        BaseQuickRecyclerView recyclerView = (BaseQuickRecyclerView) holder.findViewById(R.id.rv_adapter_education_expert_skill);
        // A fresh tag adapter is built on each bind, so tags from a recycled row's previous expert
        // never remain.
        SymptomAdapter adapter = new SymptomAdapter();
        recyclerView.setAdapter(adapter);
        adapter.update(dataBean.getSymptom());
        // The tapped symptom and its position are ignored, and the outer expert and its position
        // are passed on.
        adapter.setOnItemClickListener(new OnItemClickListener<EducationExpertBean.DataBean.SymptomBean>() {
            @Override
            public void onItemClick(View view, EducationExpertBean.DataBean.SymptomBean data, int symptomPosition) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(view, dataBean, position);
                }
            }
        });
        // Visibility follows the tag adapter's count after update, so an expert with no tags hides
        // the list.
        boolean isSym = adapter.getItemCount() > 0;
        ViewUtils.setVisible(recyclerView, isSym);
        View priceView = holder.findViewById(R.id.tv_adapter_education_expert_price);
        // Walks two parents up from the price text to reach the row container. This relies on the
        // nesting in adapter_education_expert, and the cast below requires that container to sit
        // in a LinearLayout.
        View liner = (View) priceView.getParent().getParent();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) liner.getLayoutParams();
        // Without tags the top margin is 8dp, and with tags it is 0. Both branches set it because
        // rows are recycled.
        if (!isSym) {
            linearParams.topMargin = AppUtils.getIdDimenOfPx(R.dimen.dp8);
        } else {
            linearParams.topMargin = 0;
        }
        liner.setLayoutParams(linearParams);
    }

    private class SymptomAdapter extends BaseQuickAdapter<EducationExpertBean.DataBean.SymptomBean> {

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_symptom;
        }

        @Override
        protected void cover(BaseQuickViewHolder holder, final EducationExpertBean.DataBean.SymptomBean symptomBean, final int position) {
            // Each tag shows the symptom's age text.
            TextView text = (TextView) holder.findViewById(R.id.tv_adapter_symptom);
            text.setText(symptomBean.getAge());
        }
    }
}
