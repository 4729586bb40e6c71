/*
 * Shows a full-width list of practice tasks anchored to the bottom, with unfinished tasks first
 * and each group in ascending task id. setButtonClick must be called before setTaskList, because
 * the button callback reaches the adapter only inside setTaskList. setPracticeTaskListData marks
 * one task complete and re-sorts, which moves it below the unfinished tasks.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.PracticeTaskBean;
import com.ralratro.app.growthpie.ui.adapter.PracticeTaskAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 实操任务卡
 */
public class PracticeTaskDialog extends BaseDialog {
    private TextView mTvDialogPracticeTaskMenuDailyCount;
    private ImageView mIvPracticeTaskDialogClose;
    private BaseQuickRecyclerView mRvPracticeTask;
    private PracticeTaskAdapter PracticeTaskAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_practice_task;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    @Override
    protected void initView() {
        mTvDialogPracticeTaskMenuDailyCount = findViewById(R.id.tv_dialog_practice_task_menu_daily_count);
        mIvPracticeTaskDialogClose = findViewById(R.id.iv_practice_task_dialog_close);
        mRvPracticeTask = findViewById(R.id.rv_practice_task);
        PracticeTaskAdapter = new PracticeTaskAdapter();
        mRvPracticeTask.setAdapter(PracticeTaskAdapter);
        mIvPracticeTaskDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * beans refers to the same list as taskList, so the caller's list is reordered in place.
     * Sorting by id and then by completion relies on Collections.sort being stable. For example,
     * ids 3 (open), 1 (done), 2 (open) become 1, 2, 3 after the first pass and 2, 3, 1 after the
     * second.
     */
    public void setTaskList(List<PracticeTaskBean.DataBean> taskList) {
        if (buttonClick != null) {
            PracticeTaskAdapter.setTaskButtonClick(buttonClick);
        }
        PracticeTaskAdapter.clear();
        beans = taskList;
        Collections.sort(beans, new CustomComparator());
        Collections.sort(beans, new CustomComparator1());
        PracticeTaskAdapter.update(beans);
    }

    private PracticeTaskAdapter.PracticeTaskAdapterButtonClick buttonClick;

    public void setButtonClick(PracticeTaskAdapter.PracticeTaskAdapterButtonClick buttonClick) {
        this.buttonClick = buttonClick;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    List<PracticeTaskBean.DataBean> beans;

    /**
     * The task is removed, flagged complete and added back. The adapter's data is then re-sorted,
     * so the task lands among the completed tasks in id order. bean must be non-null.
     */
    public void setPracticeTaskListData(PracticeTaskBean.DataBean bean) {
        PracticeTaskAdapter.remove(bean);
        bean.setIsComplete(1);
        PracticeTaskAdapter.add(bean);
        beans = PracticeTaskAdapter.getData();
        Collections.sort(beans, new CustomComparator());
        Collections.sort(beans, new CustomComparator1());
        PracticeTaskAdapter.update(beans);
    }


    /**
     * Orders by completion flag ascending, so a flag of 0 sorts before 1.
     */
    public static class CustomComparator1 implements Comparator<PracticeTaskBean.DataBean> {
        @Override
        public int compare(PracticeTaskBean.DataBean b1, PracticeTaskBean.DataBean b2) {
            return b1.getIsComplete() - b2.getIsComplete();
        }
    }

    public static class CustomComparator implements Comparator<PracticeTaskBean.DataBean> {
        @Override
        public int compare(PracticeTaskBean.DataBean b1, PracticeTaskBean.DataBean b2) {
            return b1.getTaskId() - b2.getTaskId();

        }
    }
}
