/*
 * Shows the user's boxes in three lists (routine, random and clearance), each with its own
 * adapter, recycler view and no-data text. init wires the views and asks the presenter for the
 * boxes, and the presenter answers through onBoxSuccess. Tapping a box opens a new dialog whose
 * buttons call back here: open asks the presenter to receive the box, help opens a share dialog,
 * and dismiss removes the box from the list it came from. The reward answer arrives in onOpenBox,
 * which reaches the dialog through the shared mBaoXiangDialog field.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.BoxReward;
import com.ralratro.app.growthpie.bean.UnBoxListBean;
import com.ralratro.app.growthpie.dialog.ShareDialog;
import com.ralratro.app.growthpie.dialog.TaskBaoXiangDialog;
import com.ralratro.app.growthpie.ui.adapter.BoxAdapter;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.BoxListPresenter;
import com.ralratro.app.growthpie.ui.home.view.IBoxListView;

import java.util.List;

public class BoxListActivity extends BaseActivity<HomeModel, IBoxListView, BoxListPresenter> implements IBoxListView {

    private BaseQuickRecyclerView rv_routineList;
    private TextView tv_nodata1;
    private BoxAdapter mBoxAdapter1;
    private TextView tv_nodata2;
    private BaseQuickRecyclerView rv_randomList;
    private BoxAdapter mBoxAdapter2;
    private TextView tv_nodata3;
    private BaseQuickRecyclerView rv_clearanceList;
    private BoxAdapter mBoxAdapter3;
    /**
     * Holds the dialog from the most recent tap and is replaced on every tap, so onOpenBox fills
     * whichever dialog was opened last.
     */
    private TaskBaoXiangDialog mBaoXiangDialog;

    public static void open(Context context) {
        Intent intent = new Intent(context, BoxListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_box_list;
    }

    @Override
    protected void init() {
        setMidTitle("我的宝箱");
        tv_nodata1 = findViewById(R.id.tv_nodata1);
        rv_routineList = findViewById(R.id.rv_routineList);
        mBoxAdapter1 = new BoxAdapter();
        rv_routineList.setAdapter(mBoxAdapter1);
        tv_nodata2 = findViewById(R.id.tv_nodata2);
        rv_randomList = findViewById(R.id.rv_randomList);
        mBoxAdapter2 = new BoxAdapter();
        rv_randomList.setAdapter(mBoxAdapter2);
        tv_nodata3 = findViewById(R.id.tv_nodata3);
        rv_clearanceList = findViewById(R.id.rv_clearanceList);
        mBoxAdapter3 = new BoxAdapter();
        rv_clearanceList.setAdapter(mBoxAdapter3);
        // All three adapters are created above, so they exist when onBoxSuccess calls update on
        // them with the response.
        presenter.getBoxList();

        // The numbers 1, 2 and 3 passed by these listeners tie each adapter to the matching branch
        // of onDismiss in showBaoXiangDialog.
        mBoxAdapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<UnBoxListBean.Box>() {
            @Override
            public void onItemClick(View itemView, UnBoxListBean.Box item, int position) {
                showBaoXiangDialog(1, item);
            }
        });

        mBoxAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<UnBoxListBean.Box>() {
            @Override
            public void onItemClick(View itemView, UnBoxListBean.Box item, int position) {
                showBaoXiangDialog(2, item);
            }
        });

        mBoxAdapter3.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<UnBoxListBean.Box>() {
            @Override
            public void onItemClick(View itemView, UnBoxListBean.Box item, int position) {
                showBaoXiangDialog(3, item);
            }
        });
    }

    /**
     * Builds a fresh dialog for each tap, and type records which list the box came from: a tap in
     * the random list passes 2, so onDismiss later removes the box from mBoxAdapter2.
     */
    private void showBaoXiangDialog(int type, UnBoxListBean.Box item) {
        mBaoXiangDialog = new TaskBaoXiangDialog();
        // A null item leaves the dialog without box type, help count or strength data.
        if (item != null) {
            mBaoXiangDialog.setData(item.getBoxType(), item.getHelpCount(), item.getDepletePhysicalStrength());
        }
        mBaoXiangDialog.setOnBtnClickListener(new TaskBaoXiangDialog.OnBtnClickListener() {
            @Override
            public void onDismiss() {
                // A type other than 1, 2 or 3 removes nothing.
                if (1 == type) {
                    mBoxAdapter1.remove(item);
                } else if (2 == type) {
                    mBoxAdapter2.remove(item);
                } else if (3 == type) {
                    mBoxAdapter3.remove(item);
                }
            }

            @Override
            public void onOpen() {
                // The reward list comes back through onOpenBox, which fills mBaoXiangDialog.
                presenter.getTravelBoxReceive(item.getBoxId());
            }

            @Override
            public void onHelp() {
                ShareDialog shareDialog = new ShareDialog();
                // The share dialog gets the id of the box that was tapped.
                shareDialog.setBoxId(item.getBoxId());
                shareDialog.show();
            }
        });
        mBaoXiangDialog.show();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onBoxSuccess(UnBoxListBean.BoxList rewardBean) {
        // Each of the three lists is handled the same way: a non-empty list replaces the adapter's
        // contents and shows the recycler. An empty list hides the recycler and shows the no-data
        // text, and it does not call update, so the adapter keeps its old items while hidden.
        if (rewardBean.getRoutineList().size() > 0) {
            mBoxAdapter1.update(rewardBean.getRoutineList());
            rv_routineList.setVisibility(View.VISIBLE);
            tv_nodata1.setVisibility(View.GONE);
        } else {
            rv_routineList.setVisibility(View.GONE);
            tv_nodata1.setVisibility(View.VISIBLE);
        }

        if (rewardBean.getRandomList().size() > 0) {
            mBoxAdapter2.update(rewardBean.getRandomList());
            rv_randomList.setVisibility(View.VISIBLE);
            tv_nodata2.setVisibility(View.GONE);
        } else {
            rv_randomList.setVisibility(View.GONE);
            tv_nodata2.setVisibility(View.VISIBLE);
        }

        if (rewardBean.getClearanceList().size() > 0) {
            mBoxAdapter3.update(rewardBean.getClearanceList());
            rv_clearanceList.setVisibility(View.VISIBLE);
            tv_nodata3.setVisibility(View.GONE);
        } else {
            rv_clearanceList.setVisibility(View.GONE);
            tv_nodata3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onOpenBox(List<BoxReward.BoxBean> result) {
        // An empty result leaves the dialog as it was.
        if (result.size() > 0) {
            mBaoXiangDialog.setBoxListData(result);
        }
    }
}
