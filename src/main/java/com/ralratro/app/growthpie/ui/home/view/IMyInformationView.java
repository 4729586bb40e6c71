/*
 * One callback taking a SkillInfoBean.DataBean, the same signature that IPkView declares.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.SkillInfoBean;

public interface IMyInformationView extends IView {
    void onSuccessDetail(SkillInfoBean.DataBean bean);
}
