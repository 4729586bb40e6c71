/*
 * Shows one family member's details and edits them. Loading the details stores the group id at
 * once, and the member's role and role relation once the response arrives. Every edit then sends
 * these three saved values together with one changed field. The details must therefore be loaded,
 * and their response received, before any modify call; otherwise the request carries a null group
 * id and zero role values.
 */
package com.ralratro.app.growthpie.ui.mine.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.InviteFamilyMemberDetailsBean;
import com.ralratro.app.growthpie.bean.LoginBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.mine.model.InviteModel;
import com.ralratro.app.growthpie.ui.mine.view.IInviteFamilyMemberDetailsView;

/**
 * 家庭成员详情
 */
public class InviteFamilyMemberDetailsPresenter extends BasePresenter<InviteModel, IInviteFamilyMemberDetailsView> {
    /**
     * Group id of the member last loaded; it is set before the request is sent.
     */
    private String groupId;
    /**
     * Role and role relation are copied from the last details response and stay 0 until one
     * arrives.
     */
    private int role;
    private int roleRelation;

    public void getInviteFamilyMemberDetails(String groupId, String memberId) {
        this.groupId = groupId;
        model.getInviteFamilyMemberDetails(groupId, memberId).subscribe(new BaseTokenObserver<InviteFamilyMemberDetailsBean>(getView()) {
            @Override
            public void next(InviteFamilyMemberDetailsBean inviteFamilyMemberDetailsBean) {
                role = inviteFamilyMemberDetailsBean.getData().getRole();
                roleRelation = inviteFamilyMemberDetailsBean.getData().getRoleRelation();
                if (getView() != null) {
                    getView().getInviteFamilyMemberDetails(inviteFamilyMemberDetailsBean.getData());
                }
            }
        });
    }

    //修改预产期
    public void modifyExpectedDate(String expectedDate) {
        // Each wrapper fills one slot of modifyFamilyMember and leaves the rest null; here only
        // expectedDate is set.
        modifyFamilyMember(null, expectedDate, null, null, null, null);
    }

    //修改姓名(新生儿)
    public void modifyFamilyName(int type, String name) {
        // Name edits also send type. For example, modifyFamilyName(2, "Leo") calls
        // modifyFamilyMember(2, null, null, null, "Leo", null).
        modifyFamilyMember(type, null, null, null, name, null);
    }

    //修改出生日期(新生儿)
    public void modifyBirthday(String birthday) {
        modifyFamilyMember(null, null, null, null, null, birthday);
    }

    //修改宝贝照料妈妈的职业
    public void modifyOccupation(int occupation) {
        modifyFamilyMember(null, null, null, occupation, null, null);
    }

    //修改宝贝照料妈妈的时间
    public void modifyCustodyTime(String custodyTime) {
        modifyFamilyMember(null, null, custodyTime, null, null, null);
    }

    //修改
    public void modifyFamilyMember(Integer type, String expectedDate, String custodyTime, Integer occupation, String familyName, String birthday) {
        // The parameters are Integer or String so unused fields can be passed as null. The
        // argument order differs from this method's own: groupId, role and roleRelation are
        // inserted after type.
        model.modifyFamilyMember(type, groupId, role, roleRelation, expectedDate, custodyTime, occupation, familyName, birthday)
                .subscribe(new BaseTokenObserver<BaseBean<LoginBean.DataBean.FamilyGroupBean>>(getView()) {
            @Override
            public void next(BaseBean<LoginBean.DataBean.FamilyGroupBean> baseBean) {
                ToastUtils.show(baseBean.getMsg());
                if (getView() != null) {
                    // The updated family group returned by the server is handed to the view.
                    getView().onSuccess(baseBean.getData());
                }
            }
        });
    }
}
