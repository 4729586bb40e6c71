/*
 * Delivers two lists through separate callbacks, one of EducationExpertAgeBean.DataBean and one of
 * MedicalExpertBean.DataBean.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.EducationExpertAgeBean;
import com.ralratro.app.growthpie.bean.MedicalExpertBean;

import java.util.List;

public interface IHeartConsultView extends IView {
    void getEducationExpertAge(List<EducationExpertAgeBean.DataBean> list);

    /**
     * Has the same signature as the method in IMedicalExpertView, so one class implementing both
     * needs only a single method.
     */
    void getMedicalExpertList(List<MedicalExpertBean.DataBean> list);
}
