/*
 * Two separate list callbacks, one of MedicalDepartmentBean.DataBean items and one of
 * MedicalExpertBean.DataBean items.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.MedicalDepartmentBean;
import com.ralratro.app.growthpie.bean.MedicalExpertBean;

import java.util.List;

public interface IMedicalExpertView extends IView {
    void getMedicalExpertSymptom(List<MedicalDepartmentBean.DataBean> list);

    /**
     * Matches the method of the same name and signature in IHeartConsultView.
     */
    void getMedicalExpertList(List<MedicalExpertBean.DataBean> list);
}
