/*
 * Shows a dialog that lists tip strings from a resource array, one text row each, and closes when
 * the confirm button is tapped. Nothing is reported back to the caller. The adapter only binds
 * each string to a single text view, so editing the array is enough to change the shown tips.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.View;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;

import java.util.ArrayList;
import java.util.Arrays;

public class MilestoneListTipDialog extends BaseDialog {
    @Override
    public float getDimAmount() {
        // Same dim strength that MedicineDoseDialog uses.
        return 0.65f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_milestone_list_tip;
    }

    @Override
    protected void initView() {
        MilestoneListTipAdapter listTipAdapter = new MilestoneListTipAdapter();
        BaseQuickRecyclerView recyclerView = (BaseQuickRecyclerView) findViewById(R.id.rv_dialog_milestone_list_tip);
        recyclerView.setAdapter(listTipAdapter);
        // Arrays.asList returns a fixed-size view of the array, so the strings are copied into a
        // resizable ArrayList before they go to the adapter.
        listTipAdapter.update(new ArrayList<>(Arrays.asList(AppUtils.getIdArray(R.array.array_milestone_list_tip))));

        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_milestone_list_tip_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Binds each tip string to the row's single text view, with no click handling.
     */
    private class MilestoneListTipAdapter extends BaseQuickAdapter<String> {
        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_dialog_milestone_list_tip;
        }

        @Override
        protected void cover(BaseQuickViewHolder holder, String item, int position) {
            holder.setText(R.id.tv_adapter_dialog_milestone_list_tip, item);
        }
    }
}
