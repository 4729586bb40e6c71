/*
 * Shows a full-width popup listing milestone months through MilestoneMonthAdapter, with the
 * adapter tracking which row is current. Tapping another month forwards the click, refreshes the
 * old row, stores the new index and dismisses the popup. Tapping the current month does nothing.
 * monthAdapter is created in initView, so initMonthList only works after that.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.View;
import android.view.ViewGroup;

import com.ralratro.app.common.base.BasePopupWindow;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MilestonePreviouslyBean;
import com.ralratro.app.growthpie.ui.adapter.MilestoneMonthAdapter;

import java.util.List;

public class MilestoneDetailsMonthDialog extends BasePopupWindow {
    private MilestoneMonthAdapter monthAdapter;
    private BaseQuickAdapter.OnItemClickListener<MilestonePreviouslyBean.DataBean> onItemClickListener;

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener<MilestonePreviouslyBean.DataBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The index is set before the data so the new rows are bound with the current month already
     * known.
     */
    public void initMonthList(int currentIndex, List<MilestonePreviouslyBean.DataBean> datas) {
        monthAdapter.setCurrentIndex(currentIndex);
        monthAdapter.update(datas);
    }

    @Override
    protected void initView() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        BaseQuickRecyclerView quickRecyclerView = findViewById(R.id.rv_milestone_details_month);
        quickRecyclerView.setAdapter(monthAdapter = new MilestoneMonthAdapter());
        monthAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<MilestonePreviouslyBean.DataBean>() {
            @Override
            public void onItemClick(View view, MilestonePreviouslyBean.DataBean item, int position) {
                // Tapping the month already selected keeps the popup open and fires no callback.
                if (monthAdapter.getCurrentIndex() == position) {
                    return;
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, item, position);
                }
                // The old row is marked for redraw before the index moves, so by the time it
                // rebinds it no longer matches and is drawn unselected.
                int currentIndex = monthAdapter.getCurrentIndex();
                monthAdapter.notifyItemChanged(currentIndex);
                monthAdapter.setCurrentIndex(position);
                dismiss();

            }
        });
    }

    @Override
    public float getDimAmount() {
        // The strongest dim value, which hides the screen behind the popup.
        return 1f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_milestone_details_month;
    }
}
