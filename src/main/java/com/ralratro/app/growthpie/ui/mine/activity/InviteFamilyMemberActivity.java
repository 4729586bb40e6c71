/*
 * Shows the selected child's name, age and avatar and the list of invited family members. Both are
 * loaded by presenter calls started in init and delivered to getUserList and getFamilyMemberList.
 * The member callback also stores the share URL and the relation codes already in use. The invite
 * button passes these to InviteFamilyActivity so it can refuse duplicates. Tapping a member opens
 * its details screen.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.bean.InviteFamilyMemberBean;
import com.ralratro.app.growthpie.ui.adapter.InviteFamilyMemberAdapter;
import com.ralratro.app.growthpie.ui.mine.model.InviteModel;
import com.ralratro.app.growthpie.ui.mine.presenter.InviteFamilyMemberPresenter;
import com.ralratro.app.growthpie.ui.mine.view.IInviteFamilyView;

import java.util.ArrayList;
import java.util.List;

public class InviteFamilyMemberActivity
        extends BaseActivity<InviteModel, IInviteFamilyView, InviteFamilyMemberPresenter>
        implements IInviteFamilyView {
    private InviteFamilyMemberAdapter memberAdapter;
    /**
     * Stays empty until getFamilyMemberList delivers the link.
     */
    private String shareUrl = "";  //邀请链接
    /**
     * Relation codes of the current members, refilled on each getFamilyMemberList call.
     */
    ArrayList<Integer> roleRelationList = new ArrayList<>();

    public static void open(Context context) {
        Intent intent = new Intent(context, InviteFamilyMemberActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_family_member;
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @SuppressWarnings("all")
    @Override
    protected void init() {
        setMidTitle(R.string.invite_family);
        // The child list comes back through getUserList.
        presenter.getBabyList();
        //填充列表
        BaseQuickRecyclerView rvContainer = findViewById(R.id.rv_invite_family_list);
        memberAdapter = new InviteFamilyMemberAdapter();
        rvContainer.setAdapter(memberAdapter);
        memberAdapter.setOnItemClickListener(
                new BaseQuickAdapter.OnItemClickListener<InviteFamilyMemberBean.DataBean.ListBean>() {
                    @Override
                    public void onItemClick(View view, InviteFamilyMemberBean.DataBean.ListBean item,
                                            int position) {
                        // Passes the member id, manage flag, avatar and visit time to the details
                        // screen.
                        InviteFamilyMemberDetailsActivity
                                .open(mContext, item.getMemberId(), item.getIsManage(), item.getAvator(), item.getVisitTime());
                    }
                });
        // The member list and share link come back through getFamilyMemberList.
        presenter.getInviteFamilyMember();
        ViewUtils.setOnClickListener(findViewById(R.id.tv_invite_family_invite),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If tapped before the member list arrives, this passes an empty URL and
                        // an empty list.
                        InviteFamilyActivity.open(mContext, shareUrl, roleRelationList);
                    }
                });
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    //宝宝列表回调
    @Override
    public void getUserList(ArrayList<HomeBean.DataBean.UserInfoBean> userList) {
        // Picks the child at the index stored under "selectedChildIndex", or 0 when unset, so
        // userList must be long enough for that index.
        HomeBean.DataBean.UserInfoBean item =
                userList.get(SpUtils.getInstance().get("selectedChildIndex", 0));
        setText(R.id.tv_invite_family_name_age, item.getStudent_name() + " | " + item.getAgeInfo());
        CircleCornerImageView ivAvatar = findViewById(R.id.iv_invite_family_avatar);
        GlideUtils.loadWithActivity(item.getAvator(),this, ivAvatar);
    }

    //获取邀请列表回调
    @Override
    public void getFamilyMemberList(String shareUrl, List<InviteFamilyMemberBean.DataBean.ListBean> dataList) {
        this.shareUrl = shareUrl;
        // Cleared first so a repeated callback does not pile up duplicate codes.
        roleRelationList.clear();
        for (int i = 0; i < dataList.size(); i++) {
            int roleRelation = dataList.get(i).getRoleRelation();
            roleRelationList.add(roleRelation);
        }
        // The adapter gets the same list the relation codes were taken from.
        memberAdapter.update(dataList);  //列表数据
    }
}
