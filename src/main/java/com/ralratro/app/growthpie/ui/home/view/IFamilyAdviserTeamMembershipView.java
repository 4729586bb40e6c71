/*
 * Extends the raw ISuccessView and adds three callbacks. One takes a WxPayBean.DataBean, one takes
 * the user info bean, and one takes three package lists.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.FamilyAdviserTeamDredgeBean;
import com.ralratro.app.growthpie.bean.WxPayBean;

import java.util.List;

public interface IFamilyAdviserTeamMembershipView extends ISuccessView {

    void getPaySign(WxPayBean.DataBean paySign);

    void getTeamDredgeUserInfo(FamilyAdviserTeamDredgeBean.DataBean.UserInfoBean userInfo);

    /**
     * All three lists share the element type GrowthAppBean, so only parameter position tells them
     * apart. Arguments must be passed in basic, senior, platinum order, and a swap would still
     * compile.
     */
    void getPackageMeal(List<FamilyAdviserTeamDredgeBean.DataBean.ServiceInfoBean.GrowthAppBean> basicList, List<FamilyAdviserTeamDredgeBean.DataBean.ServiceInfoBean.GrowthAppBean> SeniorList, List<FamilyAdviserTeamDredgeBean.DataBean.ServiceInfoBean.GrowthAppBean> platinumList);
}
