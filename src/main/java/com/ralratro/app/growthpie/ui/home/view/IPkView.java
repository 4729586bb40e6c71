/*
 * Two callbacks: one takes a PkBean.DataBean and one a SkillInfoBean.DataBean, the latter matching
 * IMyInformationView.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.PkBean;
import com.ralratro.app.growthpie.bean.SkillInfoBean;

public interface IPkView extends IView {
    void onPkSuccess(PkBean.DataBean bean);

    void onSuccessDetail(SkillInfoBean.DataBean bean);
}
