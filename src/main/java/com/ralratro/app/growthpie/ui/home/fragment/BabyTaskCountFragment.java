/*
 * Lists baby task counts for one student, with a vertical timeline line aligned to the items' date
 * column. The student id, school type and category type come from the arguments set in
 * newInstance. getBaby, from IFeedRecordBaby, swaps in another baby, writes it back to the
 * arguments and reloads once the presenter exists. Lazy load requests the counts, turning category
 * 0 into null, and getDataList fills the adapter and places the line. The adapter's examine
 * callback opens the chart screen with the category minus 1.
 */
package com.ralratro.app.growthpie.ui.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.BabyTaskCountBean;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.service.IFeedRecordBaby;
import com.ralratro.app.growthpie.ui.adapter.BabyTaskCountAdapter;
import com.ralratro.app.growthpie.ui.home.activity.BabyTaskChartCountActivity;
import com.ralratro.app.growthpie.ui.home.model.BabyTaskModel;
import com.ralratro.app.growthpie.ui.home.presenter.BabyTaskCountPresenter;
import com.ralratro.app.growthpie.ui.home.view.IBabyTaskCountView;

import java.util.List;

public class BabyTaskCountFragment extends BaseFragment<BabyTaskModel, IBabyTaskCountView,
        BabyTaskCountPresenter> implements IBabyTaskCountView, IFeedRecordBaby {

    private BabyTaskCountAdapter babyTaskCountAdapter;

    /**
     * Copies of the arguments, read in initWidget and overwritten by getBaby.
     */
    private int studentId;
    private int schoolType;

    public static BabyTaskCountFragment newInstance(int studentId, int schoolType, int categoryType) {
        Bundle bundle = new Bundle();
        bundle.putInt("studentId", studentId);
        bundle.putInt("schoolType", schoolType);
        bundle.putInt("categoryType", categoryType);
        BabyTaskCountFragment fragment = new BabyTaskCountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_baby_task_count;
    }

    @Override
    public void initWidget() {
        studentId = getArguments().getInt("studentId");
        schoolType = getArguments().getInt("schoolType");
        line = findViewById(R.id.line_baby_task_count);
        containerRv = (BaseQuickRecyclerView) findViewById(R.id.rv_baby_task_count_container);
        containerRv.setAdapter(babyTaskCountAdapter = new BabyTaskCountAdapter());
        babyTaskCountAdapter.setOnExamineChartListener(new BabyTaskCountAdapter.OnExamineChartListener() {
            @Override
            public void onExamine() {
                // The category argument is lowered by 1, so an argument of 2 passes 1 to the chart
                // screen.
                BabyTaskChartCountActivity.open(getContext(), studentId, schoolType,
                        getArguments().getInt("categoryType") - 1);
            }
        });
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onLazyLoad() {
        // Kept as a boxed Integer so that it can be set to null for the presenter.
        Integer categoryType = getArguments().getInt("categoryType");
        // 0 means all categories
        if (categoryType == 0) {
            categoryType = null;
        }
        presenter.getBabyTaskCount(studentId, schoolType, categoryType);
    }

    /**
     * Both are assigned in initWidget and used by getDataList.
     */
    private View line;
    private BaseQuickRecyclerView containerRv;

    @Override
    public void getDataList(List<BabyTaskCountBean.DataBean> dataList) {
        babyTaskCountAdapter.update(dataList);
        // With a null or empty list the line is hidden.
        if (dataList != null && dataList.size() > 0) {
            // align the timeline with the date column once the first item is measured
            containerRv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The 200 ms delay gives the recycler view time to lay out its first child,
                    // which run reads at index 0.
                    int margination = containerRv.getChildAt(0)
                            .findViewById(R.id.ll_adapter_baby_task_count_date).getMeasuredWidth();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) line.getLayoutParams();
                    // Left margin is the date column width minus 4dp. For example, a width of
                    // 120px with dp4 at 8px gives 112px, truncated to an int.
                    layoutParams.setMargins((int) (margination - AppUtils.getIdDimen(R.dimen.dp4)), 0, 0, 0);
                    line.setLayoutParams(layoutParams);
                    ViewUtils.setVisible(line, true);
                }
            }, 200);
            // The line appears at once with its previous margin and moves when the delayed task
            // runs.
            ViewUtils.setVisible(line, true);
        } else {
            ViewUtils.setVisible(line, false);
        }
    }

    @Override
    public void getBaby(HomeBean.DataBean.UserInfoBean userInfoBean) {
        studentId = userInfoBean.getId();
        schoolType = userInfoBean.getSchool_type();
        // Writing the values back means a later initWidget, which reads the arguments, keeps the
        // new baby.
        getArguments().putInt("studentId", studentId);
        getArguments().putInt("schoolType", schoolType);
        // Before the presenter exists there is nothing to call; the normal lazy load will use the
        // updated values.
        if (presenter != null) {
            onLazyLoad();
        }
    }

    @Override
    public IBabyTaskCountView createView() {
        return this;
    }

}
