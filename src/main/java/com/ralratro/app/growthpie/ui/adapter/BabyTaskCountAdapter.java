/*
 * Lists task summaries by date, with two levels of nested lists. Each outer row binds the day, the
 * year and a chart icon whose click calls the registered OnExamineChartListener, then passes its
 * sub-list to a BabyTaskCountDescAdapter. That adapter binds each entry's title and passes its
 * text list to a BabyTaskCountDescContentAdapter, which shows one string per row. Every bind
 * creates fresh nested adapters.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.BabyTaskCountBean;

public class BabyTaskCountAdapter extends BaseQuickAdapter<BabyTaskCountBean.DataBean> {

    /**
     * Optional; while it is null, clicks on the chart icon do nothing.
     */
    private OnExamineChartListener onExamineChartListener;

    public interface OnExamineChartListener {

        /**
         * Takes no argument, so the listener cannot tell which row's chart was tapped.
         */
        void onExamine();

    }

    public void setOnExamineChartListener(OnExamineChartListener onExamineChartListener) {
        this.onExamineChartListener = onExamineChartListener;
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_baby_task_count;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, BabyTaskCountBean.DataBean bean, int position) {
        holder.setText(R.id.tv_adapter_baby_task_count_month_day, bean.getTime().getDate())
                .setText(R.id.tv_adapter_baby_task_count_year, bean.getTime().getYear())
                .setOnClickListener(R.id.iv_adapter_baby_task_count_chart, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is checked at click time, so one set after the row was
                        // bound still receives clicks.
                        if (onExamineChartListener != null) {
                            onExamineChartListener.onExamine();
                        }
                    }
                });

        // A new adapter on every bind replaces the one left in a reused holder, so a row never
        // shows another item's list.
        BabyTaskCountDescAdapter adapter = new BabyTaskCountDescAdapter();
        ((BaseQuickRecyclerView) holder.findViewById(R.id.rv_adapter_baby_task_count_desc)).setAdapter(adapter);
        adapter.update(bean.getList());
    }

    /**
     * Static, so it holds no reference to the outer adapter or its listener.
     */
    private static class BabyTaskCountDescAdapter extends BaseQuickAdapter<BabyTaskCountBean.DataBean.ListBean> {

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_baby_task_count_desc;
        }

        @Override
        protected void cover(BaseQuickViewHolder holder, BabyTaskCountBean.DataBean.ListBean bean, int position) {
            holder.setText(R.id.tv_adapter_baby_task_count_desc_title, bean.getTitle());

            BabyTaskCountDescContentAdapter adapter = new BabyTaskCountDescContentAdapter();
            // The id matches the outer row's list id but is looked up in this holder's own inner
            // layout.
            BaseQuickRecyclerView rvDesc = (BaseQuickRecyclerView) holder.findViewById(R.id.rv_adapter_baby_task_count_desc);
            rvDesc.setAdapter(adapter);
            adapter.update(bean.getTextList());
        }

        private static class BabyTaskCountDescContentAdapter extends BaseQuickAdapter<String> {

            @Override
            protected int layoutId(int viewType) {
                return R.layout.adapter_baby_task_count_desc_content;
            }

            @Override
            protected void cover(BaseQuickViewHolder holder, String bean, int position) {
                // Each string fills one row as is.
                holder.setText(R.id.tv_adapter_baby_task_count_desc_content, bean);
            }
        }
    }
}
