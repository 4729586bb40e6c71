/*
 * Lists the user's babies for one test type and sends each baby's actions to the test, report or
 * tip screens. The type comes from the questionsType extra and also picks the title. The list is
 * loaded through presenter.getBabyList() into getUserList() and kept current by EventBus events
 * between init() and onDestroy(). babyList is the list given to the adapter and the one passed to
 * MyBabyActivity and MilestonePreviouslyActivity. Asking for a report stores studentId and
 * schoolType, then calls presenter.isDoneMilestone(), whose answer arrives in onSuccess().
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.dialog.MilestoneListTipDialog;
import com.ralratro.app.growthpie.event.GetBabyListEvent;
import com.ralratro.app.growthpie.event.ModifyBabyEvent;
import com.ralratro.app.growthpie.ui.adapter.MilestoneListBabyAdapter;
import com.ralratro.app.growthpie.ui.home.model.MilestoneModel;
import com.ralratro.app.growthpie.ui.home.presenter.MilestoneListPresenter;
import com.ralratro.app.growthpie.ui.home.view.IMilestoneListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description 宝宝列表
 */
public class MilestoneListActivity extends BaseActivity<MilestoneModel, IMilestoneListView, MilestoneListPresenter> implements IMilestoneListView, View.OnClickListener {
    /**
     * 里程碑测试宝宝列表适配器
     */
    private MilestoneListBabyAdapter milestoneListBabyAdapter;
    /**
     * 用户列表
     */
    private ArrayList<HomeBean.DataBean.UserInfoBean> babyList = new ArrayList<>();
    /**
     * 点击的宝宝的Id
     */
    private int studentId;
    /**
     * 点击的宝宝的学校类型
     */
    private int schoolType;
    /**
     * 测试类型
     */
    private int questionsType;


    /**
     * 打开
     */
    public static void open(Context context) {
        // Without the extra, init() reads questionsType as 0, which is handled the same way as
        // type 1.
        context.startActivity(new Intent(context, MilestoneListActivity.class));
    }

    /**
     * 打开
     */
    public static void open(Context context, int questionsType) {
        Intent intent = new Intent(context, MilestoneListActivity.class);
        intent.putExtra("questionsType", questionsType);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // This removes the subscription made in init(), so events stop reaching this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshChild(GetBabyListEvent event) {
        // The contents are replaced in place so babyList stays the same instance, and then the
        // adapter gets the refreshed list.
        babyList.clear();
        babyList.addAll(event.getBabyList());
        milestoneListBabyAdapter.update(babyList);
    }

    /**
     * 修改或删除宝宝
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteModifyBaby(ModifyBabyEvent event) {
        // Action 1 replaces and action 2 removes the baby at the event's index, in both babyList
        // and the adapter, so their positions stay aligned. Other actions are ignored, and an
        // index outside babyList makes ArrayList throw IndexOutOfBoundsException.
        if (event.getAction() == 1) {
            babyList.set(event.getIndex(), event.getUserInfoBean());
            milestoneListBabyAdapter.setItem(event.getIndex(), event.getUserInfoBean());
        } else if (event.getAction() == 2) {
            babyList.remove(event.getIndex());
            milestoneListBabyAdapter.remove(event.getIndex());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_milestone_list;
    }

    @Override
    protected void init() {
        // Registering before the first request means list events from here on reach refreshChild()
        // and deleteModifyBaby().
        EventBus.getDefault().register(this);
        questionsType = getIntent().getIntExtra("questionsType", 0);
        // Types 0 and 1 share the milestone title resource and types 2 to 4 get fixed strings. Any
        // other value leaves the title unset.
        if (1 == questionsType || questionsType == 0) {
            setMidTitle(R.string.milestone_test);
        } else if (2 == questionsType) {
            setMidTitle("脑发育测评");
        } else if (3 == questionsType) {
            setMidTitle("粗大运动测评");
        } else if (4 == questionsType) {
            setMidTitle("精细动作测评");
        }
        BaseQuickRecyclerView rv = findViewById(R.id.rv_milestone_list_student_list);
        rv.setAdapter(milestoneListBabyAdapter = new MilestoneListBabyAdapter());

        milestoneListBabyAdapter.setOnEditListener(new MilestoneListBabyAdapter.OnEditListener() {
            @Override
            public void onEdit(int position, HomeBean.DataBean.UserInfoBean userInfoBean) {
                // The position and the tapped baby are not used here. The whole list is passed
                // instead.
                MyBabyActivity.open(mContext, babyList);
            }
        });

        milestoneListBabyAdapter.setOnJumpListener(new MilestoneListBabyAdapter.OnJumpListener() {
            @Override
            public void onJump(int action, HomeBean.DataBean.UserInfoBean userInfoBean) {
                // Action 0 starts a test, action 1 looks up an existing evaluation and action 2
                // opens the tip screen. Other values do nothing. For action 1 the baby's id and
                // school type are kept in fields, because onSuccess() receives only the summaryId.
                if (action == 0) {
                    MilestoneTestActivity.open(mContext, userInfoBean.getId(), userInfoBean.getSchool_type(), questionsType);
                } else if (action == 1) {
                    showLoadingDialog();
                    studentId = userInfoBean.getId();
                    schoolType = userInfoBean.getSchool_type();
                    presenter.isDoneMilestone(userInfoBean.getId(), userInfoBean.getSchool_type(), questionsType);
                } else if (action == 2) {
                    TipMovementActivity.open(mContext, userInfoBean.getId(), userInfoBean.getSchool_type());
                }
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.tv_milestone_list_previously), this);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_milestone_list_what_test), this);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_milestone_list_add_baby), this);


        presenter.getBabyList();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored flag defaults to true and is written false before the dialog shows, so the
        // tip appears on the first resume only and later resumes skip it.
        if (SpUtils.getInstance().get("IS_SHOW_MILESTONE_TIP", true)) {
            SpUtils.getInstance().put("IS_SHOW_MILESTONE_TIP", false);

            new MilestoneListTipDialog().show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //以往测评或正在测评
            case R.id.tv_milestone_list_previously:
                // The previous evaluations screen gets both the current baby list and the test
                // type.
                MilestonePreviouslyActivity.open(mContext, babyList, questionsType);
                break;
            //什么是里程碑测试
            case R.id.tv_milestone_list_what_test:
                WebViewActivity.openWithUrl(mContext, AppUtils.getIdString(R.string.assessment_screening_assessment_introduction), HttpRequest.getWebUrl("#/assessment"), true);
                break;
            //新增宝宝
            case R.id.tv_milestone_list_add_baby:
                MyBabyActivity.open(mContext, babyList);
                break;
        }
    }

    /**
     * 是否有开始了的评测，如果有跳转测评详情
     */
    @Override
    public void onSuccess(Integer summaryId) {
        // This closes the loading dialog opened for action 1 before branching.
        closeLoadingDialog();
        // A summaryId of 0 or less means no evaluation exists for this baby. Type 1 and a missing
        // type (0) open MilestoneDetailsActivity. Every other type opens
        // MilestoneTestDetailsActivity.
        if (summaryId > 0) {
            if(1 == questionsType || questionsType == 0) {
                MilestoneDetailsActivity.open(mContext, summaryId, studentId, schoolType);
            } else{
                MilestoneTestDetailsActivity.open(mContext, summaryId, studentId, schoolType, questionsType);
            }
        } else {
            ToastUtils.show(R.string.not_milestone_test_tip);
        }
    }

    /**
     * 请求错误
     */
    @Override
    public void onError(Throwable e) {
        // Only the loading dialog is hidden. Nothing else on this screen reacts to the error.
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {

    }

    /**
     * 获取用户宝宝列表成功
     */
    @Override
    public void getUserList(ArrayList<HomeBean.DataBean.UserInfoBean> userList) {
        // This uses the same in-place replacement as refreshChild(), so references to babyList
        // stay valid.
        babyList.clear();
        babyList.addAll(userList);
        milestoneListBabyAdapter.update(babyList);
    }

    @Override
    public IMilestoneListView createView() {
        return this;
    }
}
