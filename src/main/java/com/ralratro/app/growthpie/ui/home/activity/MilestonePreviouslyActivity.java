/*
 * Shows a child's past milestone entries as a clickable list. The static open method packs an
 * optional child list and a question type into the Intent, and init reads them back. init then
 * fills the header from the stored child selection, wires item clicks to one of two details
 * screens, and asks the presenter for the entries. The presenter returns them through getDataList,
 * which needs mAdapter to exist already, so init must create the adapter before it sends the
 * request.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.bean.MilestoneDetailsBean;
import com.ralratro.app.growthpie.bean.MilestoneOtherDetailsBean;
import com.ralratro.app.growthpie.bean.MilestonePreviouslyBean;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.adapter.MilestonePreviouslyAdapter;
import com.ralratro.app.growthpie.ui.home.model.MilestoneModel;
import com.ralratro.app.growthpie.ui.home.presenter.MilestoneDetailsPresenter;
import com.ralratro.app.growthpie.ui.home.view.IMilestoneDetailsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 里程碑 - 往期回顾
 */
public class MilestonePreviouslyActivity extends BaseActivity<MilestoneModel, IMilestoneDetailsView,
        MilestoneDetailsPresenter> implements IMilestoneDetailsView {
    private MilestonePreviouslyAdapter mAdapter;
    private int questionsType;

    /**
     * 启动本页面
     *
     * @param context context
     */
    public static void open(Context context, ArrayList<HomeBean.DataBean.UserInfoBean> babyList, int type) {
        Intent intent = new Intent(context, MilestonePreviouslyActivity.class);
        if (babyList != null) {
            // A null list is left out of the Intent, so init finds no children and leaves the
            // header empty.
            intent.putParcelableArrayListExtra("babyList", babyList);
        }
        // The type is always sent, so the screen reads back the caller's value and not the default
        // of 0.
        intent.putExtra("questionsType", type);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_milestone_previously;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.milestone_previously_plan);
        // If the extra is missing this is 0, which clicks treat like type 1.
        questionsType = getIntent().getIntExtra("questionsType", 0);

        CircleCornerImageView ivHeader = findViewById(R.id.iv_milestone_previous_header);
        TextView tvName = findViewById(R.id.tv_milestone_previous_name);
        TextView tvAge = findViewById(R.id.tv_milestone_previous_age);
        BaseQuickRecyclerView rvContainer = findViewById(R.id.rv_milestone_previous_container);

        // The adapter is created and assigned before the presenter request at the end of init, so
        // getDataList never gets a null mAdapter.
        rvContainer.setAdapter(mAdapter = new MilestonePreviouslyAdapter());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<MilestonePreviouslyBean.DataBean>() {
            @Override
            public void onItemClick(View view, MilestonePreviouslyBean.DataBean data, int position) {
                // An entry whose summary id is 0 ignores the click, because neither details screen
                // is opened without an id.
                if (data.getSummaryId() != 0) {
                    // Type 1 and a missing type (0) open the plain details page with only the
                    // summary id. Any other type opens the test details page, which also needs the
                    // student, school type and question type.
                    if (1 == questionsType || questionsType == 0) {
                        MilestoneDetailsActivity.open(mContext, data.getSummaryId());
                    }else{
                        MilestoneTestDetailsActivity.open(mContext, data.getSummaryId(), Constants.STUID, Constants.SCHOOLTYPE, questionsType);
                    }
                }
            }
        });

        // Copying into a fresh list means a missing extra or null list leaves userList empty, and
        // the header block below is skipped.
        ArrayList<HomeBean.DataBean.UserInfoBean> userList = new ArrayList<>();
        if (getIntent() != null) {
            ArrayList<HomeBean.DataBean.UserInfoBean> babyList = getIntent().getParcelableArrayListExtra("babyList");
            if (babyList != null) {
                userList.addAll(babyList);
            }
        }
        if (userList.size() > 0) {
            // The index stored under selectedChildIndex chooses which child fills the header; with
            // no stored value it is 0, the first child.
            int index = SpUtils.getInstance().get("selectedChildIndex", 0);
            HomeBean.DataBean.UserInfoBean userInfoBean = userList.get(index);
            tvName.setText(userInfoBean.getStudent_name());
            tvAge.setText(userInfoBean.getAgeInfo());
            // A sex value of 2 picks the girl image and any other value picks the boy image; this
            // resource is handed to the image loader with the avatar URL.
            int type = userInfoBean.getSex() == 2 ? R.drawable.default_input_baby_info_girl : R.drawable.default_input_baby_info_boy;
            GlideUtils.loadWithActivity(userList.get(index).getAvator(), this, type, ivHeader);
        }
        // The request uses the student and school type held in Constants, not the child shown in
        // the header, together with the question type from the Intent.
        presenter.getMilestonePreviously(Constants.STUID, Constants.SCHOOLTYPE, questionsType);
    }

    @Override
    public IMilestoneDetailsView createView() {
        // The activity acts as its own view, so presenter results come back to the methods below.
        return this;
    }

    @Override
    public void getDataList(List<MilestonePreviouslyBean.DataBean> list) {
        // The presenter delivers the past entries here, and they are handed to the adapter that
        // fills the list.
        mAdapter.update(list);
    }

    @Override
    public void onSuccess(MilestoneDetailsBean.DataBean dataBean) {

    }

    @Override
    public void getOtherDetail(MilestoneOtherDetailsBean.DataBean dataBean) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
