/*
 * Success callback typed to the login bean's family group, plus a callback that hands the view the
 * invite member details data.
 */
package com.ralratro.app.growthpie.ui.mine.view;

import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.InviteFamilyMemberDetailsBean;
import com.ralratro.app.growthpie.bean.LoginBean;

public interface IInviteFamilyMemberDetailsView extends ISuccessView<LoginBean.DataBean.FamilyGroupBean> {

    void getInviteFamilyMemberDetails(InviteFamilyMemberDetailsBean.DataBean data);

}
