/*
 * Shows three task lists in a paged container, one page per tab, and passes the per-item button
 * events of those lists to a single dialog-level listener. initView looks up the views, builds the
 * three pages and their adapters through initData, and then sets the dialog as click handler for
 * the close icon and the three tab labels. setTaskData fills the adapters afterwards, so it must
 * be called only after initView has created them. Each claim event carries a task type of 1, 2 or
 * 3, which equals the page index plus one, so the receiver can tell which list the item came from.
 */
package com.ralratro.app.growthpie.dialog;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.adapter.BaseViewPagerAdapter;
import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.TaskBean;
import com.ralratro.app.growthpie.ui.adapter.TaskAdapter;
import com.ralratro.app.growthpie.widget.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class TaskDialog extends BaseDialog implements View.OnClickListener {

    private TextView tv_tip;
    private TextView tv_zhuxian;
    private TextView tv_zhixian;
    private TextView tv_xunhuan;
    private ScrollViewPager containerVp;
    /**
     * Assigned only in initData, so all three stay null until initView has run.
     */
    public TaskAdapter zhuxianAdapter;
    public TaskAdapter zhixianAdapter;
    public TaskAdapter xunhuanAdapter;

    /**
     * The dialog owns these lists. setTaskData clears and refills them, so each adapter is always
     * handed the same list object and never the bean's own list.
     */
    private List<TaskBean.TaskData> zhuTaskList = new ArrayList<>();
    private List<TaskBean.TaskData> zhiTaskList = new ArrayList<>();
    private List<TaskBean.TaskData> xunTaskList = new ArrayList<>();


    /**
     * One receiver for the events of all three adapters. It may be null, and then each forwarded
     * event stops at its null guard.
     */
    private OnBtnClickListener onBtnClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_task;
    }


    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public interface OnBtnClickListener {
        void toComplete(TaskBean.TaskData taskData, int position);

        /**
         * taskType is 1, 2 or 3, depending on which adapter raised the event.
         */
        void onLingQu(TaskBean.TaskData taskData, int position, int taskType);

        void toPhoto(TaskBean.TaskData taskData, int position);

    }

    @Override
    protected void initView() {
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_zhuxian = (TextView) findViewById(R.id.tv_zhuxian);
        tv_zhixian = (TextView) findViewById(R.id.tv_zhixian);
        tv_xunhuan = (TextView) findViewById(R.id.tv_xunhuan);
        containerVp = (ScrollViewPager) findViewById(R.id.vp_dialog_home_task_container);

        // initData uses tv_tip and containerVp, so it has to come after the lookups above.
        initData();
        iv_close.setOnClickListener(this);
        tv_zhuxian.setOnClickListener(this);
        tv_zhixian.setOnClickListener(this);
        tv_xunhuan.setOnClickListener(this);

    }

    private void initData() {
        // The tip is parsed as HTML so that the font tag colours part of the sentence. The text is
        // fixed and is not taken from task data.
        tv_tip.setText(Html.fromHtml("已有<font color=#FE6464>萨勒芬妮</font>等10位用户已完成该国家旅行,继续加油哦！"));
        // The order in which pages are added fixes their indices 0, 1 and 2, and onClick relies on
        // those indices in setCurrentItem.
        List<View> contentViews = new ArrayList<>();
        //主线任务
        View zhuxianView = ViewGroup.inflate(getContext(), R.layout.dialog_task_content, null);
        // Every page inflates the same content layout, so rv_task is looked up inside that page's
        // own view, which gives three separate recycler views.
        BaseQuickRecyclerView zhuxianlv = zhuxianView.findViewById(R.id.rv_task);
        zhuxianAdapter = new TaskAdapter();
        zhuxianlv.setAdapter(zhuxianAdapter);
        contentViews.add(zhuxianView);
//支线任务
        View zhixianView = ViewGroup.inflate(getContext(), R.layout.dialog_task_content, null);
        BaseQuickRecyclerView zhixianlv = zhixianView.findViewById(R.id.rv_task);
        zhixianAdapter = new TaskAdapter();
        zhixianlv.setAdapter(zhixianAdapter);
        contentViews.add(zhixianView);
//循环任务
        View xunhuanView = ViewGroup.inflate(getContext(), R.layout.dialog_task_content, null);
        BaseQuickRecyclerView xunhuanlv = xunhuanView.findViewById(R.id.rv_task);
        xunhuanAdapter = new TaskAdapter();
        xunhuanlv.setAdapter(xunhuanAdapter);
        contentViews.add(xunhuanView);


        // Set once, with the three pages built above.
        containerVp.setAdapter(new BaseViewPagerAdapter<>(contentViews));

        zhuxianAdapter.setOnBtnClickListener(new TaskAdapter.OnBtnClickListener() {
            @Override
            public void toComplete(TaskBean.TaskData taskData, int position) {

                if (onBtnClickListener != null) {
                    onBtnClickListener.toComplete(taskData, position);
                }

            }

            @Override
            public void onLingQu(TaskBean.TaskData taskData, int position) {

                // A status of 2 stops the claim here. Any other status, such as 0 or 1, reaches
                // the listener with taskType 1.
                if (2 == taskData.getIsDo()) {
                    return;
                }
                if (onBtnClickListener != null) {
                    onBtnClickListener.onLingQu(taskData, position, 1);
                }
            }

            @Override
            public void toPhoto(TaskBean.TaskData taskData, int position) {
                // Only this first adapter filters photo events: a status of 0 returns early, and
                // every other value falls through to default and is forwarded. The other two
                // adapters forward toPhoto without any check.
                switch (taskData.getIsDo()) {
                    case 0:
                        return;
                    default:
                        break;
                }

                if (onBtnClickListener != null) {
                    onBtnClickListener.toPhoto(taskData, position);
                }
            }
        });
        zhixianAdapter.setOnBtnClickListener(new TaskAdapter.OnBtnClickListener() {
            @Override
            public void toComplete(TaskBean.TaskData taskData, int position) {
                if (onBtnClickListener != null) {
                    onBtnClickListener.toComplete(taskData, position);
                }
            }

            @Override
            public void onLingQu(TaskBean.TaskData taskData, int position) {
                // Same status-2 filter as the first page, but the claim is forwarded with taskType
                // 2.
                if (2 == taskData.getIsDo()) {
                    return;
                }
                if (onBtnClickListener != null) {
                    onBtnClickListener.onLingQu(taskData, position, 2);
                }
            }

            @Override
            public void toPhoto(TaskBean.TaskData taskData, int position) {
                if (onBtnClickListener != null) {
                    onBtnClickListener.toPhoto(taskData, position);
                }
            }
        });
        xunhuanAdapter.setOnBtnClickListener(new TaskAdapter.OnBtnClickListener() {
            @Override
            public void toComplete(TaskBean.TaskData taskData, int position) {
                if (onBtnClickListener != null) {
                    onBtnClickListener.toComplete(taskData, position);
                }
            }

            @Override
            public void onLingQu(TaskBean.TaskData taskData, int position) {
                // Same filter again, forwarded with taskType 3.
                if (2 == taskData.getIsDo()) {
                    return;
                }
                if (onBtnClickListener != null) {
                    onBtnClickListener.onLingQu(taskData, position, 3);
                }
            }

            @Override
            public void toPhoto(TaskBean.TaskData taskData, int position) {
                if (onBtnClickListener != null) {
                    onBtnClickListener.toPhoto(taskData, position);
                }
            }
        });
    }

    /**
     * Replaces the contents of all three lists and pushes each one to its adapter, in order. A
     * null list from any getter makes addAll throw after its own list has been cleared, and the
     * lists after it are left untouched.
     */
    public void setTaskData(TaskBean.DataBean data) {


        zhuTaskList.clear();
        zhuTaskList.addAll(data.getMainlineTask());
        zhuxianAdapter.update(zhuTaskList);
        zhiTaskList.clear();
        zhiTaskList.addAll(data.getSideQuestTask());
        zhixianAdapter.update(zhiTaskList);

        xunTaskList.clear();
        xunTaskList.addAll(data.getLoopTask());
        xunhuanAdapter.update(xunTaskList);

    }

    @Override
    public void onClick(View v) {
        // A tab click first updates the highlight and then moves to page 0, 1 or 2, matching the
        // order in which initData added the pages.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_zhuxian:
                setBgView(true, false, false);
                containerVp.setCurrentItem(0, false);
                break;
            case R.id.tv_zhixian:
                setBgView(false, true, false);
                containerVp.setCurrentItem(1, false);
                break;
            case R.id.tv_xunhuan:
                setBgView(false, false, true);
                containerVp.setCurrentItem(2, false);
                break;
        }
    }

    /**
     * Each flag chooses the selected or unselected background for one tab. onClick always passes
     * exactly one true flag, so exactly one tab looks selected after a click. Before the first
     * click this code sets no highlight, and the tabs look as the layout defines them.
     */
    private void setBgView(boolean flag, boolean flag2, boolean flag3) {
        if (flag) {
            tv_zhuxian.setBackground(getContext().getResources().getDrawable(R.drawable.ico_bg_txt));
        } else {
            tv_zhuxian.setBackground(getContext().getResources().getDrawable(R.drawable.ico_bg_txt_unselect));
        }
        if (flag2) {
            tv_zhixian.setBackground(getContext().getResources().getDrawable(R.drawable.ico_bg_txt));
        } else {
            tv_zhixian.setBackground(getContext().getResources().getDrawable(R.drawable.ico_bg_txt_unselect));
        }
        if (flag3) {
            tv_xunhuan.setBackground(getContext().getResources().getDrawable(R.drawable.ico_bg_txt));
        } else {
            tv_xunhuan.setBackground(getContext().getResources().getDrawable(R.drawable.ico_bg_txt_unselect));
        }
    }
}
