/*
 * Extends the home module's user view with one callback that receives a family id together with
 * its member list entries.
 */
package com.ralratro.app.growthpie.ui.mine.view;

import com.ralratro.app.growthpie.bean.InviteFamilyMemberBean;
import com.ralratro.app.growthpie.ui.home.view.IUserView;

import java.util.List;

public interface IInviteFamilyView extends IUserView {

    void getFamilyMemberList(String familyId, List<InviteFamilyMemberBean.DataBean.ListBean> list);

}
