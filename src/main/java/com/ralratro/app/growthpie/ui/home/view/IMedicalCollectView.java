/*
 * One callback taking a list of MedicalExpertBean.DataBean, the element type IMedicalExpertView
 * also uses.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.MedicalExpertBean;

import java.util.List;

public interface IMedicalCollectView extends IView {
    void getDoctorList(List<MedicalExpertBean.DataBean> list);
}
