/*
 * Loads data for the invite-family screen: the baby list, and the invite link plus member list for
 * the current family group. The group id comes from the FamilyGroupBean saved in SpUtils, so that
 * object must be stored before getInviteFamilyMember is called.
 */
package com.ralratro.app.growthpie.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.bean.BabyListBean;
import com.ralratro.app.growthpie.bean.InviteFamilyMemberBean;
import com.ralratro.app.growthpie.bean.LoginBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.mine.model.InviteModel;
import com.ralratro.app.growthpie.ui.mine.view.IInviteFamilyView;

/**
 * 邀请家庭成员
 */
public class InviteFamilyMemberPresenter extends BasePresenter<InviteModel, IInviteFamilyView> {
    /**
     * The baby list data is delivered through the view's getUserList.
     */
    public void getBabyList() {
        model.getBabyList().subscribe(new BaseTokenObserver<BabyListBean>(getView()) {
            @Override
            public void next(BabyListBean babyListBean) {
                if (getView() != null) {
                    getView().getUserList(babyListBean.getData());
                }

            }
        });
    }

    //查询邀请家庭成员界面数据
    public void getInviteFamilyMember() {
        // Reads the saved family group object. If none is stored, no request is made and a toast
        // asks the user to log in again.
        LoginBean.DataBean.FamilyGroupBean user = SpUtils.getInstance().getObject(LoginBean.DataBean.FamilyGroupBean.class);
        if (user != null) {
            model.getInviteFamilyMember(user.getGroupsId()).subscribe(new BaseTokenObserver<InviteFamilyMemberBean>(getView()) {
                @Override
                public void next(InviteFamilyMemberBean inviteFamilyMemberBean) {
                    if (getView() != null) {
                        // The invite URL and member list both come from one response and are
                        // delivered in a single call.
                        getView().getFamilyMemberList(inviteFamilyMemberBean.getData().getInviteUrl(), inviteFamilyMemberBean.getData().getList());
                    }
                }
            });
        } else {
            ToastUtils.show("未获取到家庭数据，请尝试重新登录");
        }
    }
}
