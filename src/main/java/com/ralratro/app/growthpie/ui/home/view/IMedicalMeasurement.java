/*
 * Unlike the other contracts here, its name lacks a View suffix, yet it extends IView. Each of its
 * four callbacks receives a whole bean rather than an unwrapped data field.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.MeasureBean;
import com.ralratro.app.growthpie.bean.MedicalArticleDetailsBean;
import com.ralratro.app.growthpie.bean.MedicalBean;
import com.ralratro.app.growthpie.bean.MedicalListBean;

public interface IMedicalMeasurement  extends IView {
    void getMedical(MedicalBean medical);

    void getMedicalList(MedicalListBean medicalList);

    void getMedicalArticleDetails(MedicalArticleDetailsBean medicalArticleDetails);

    void getMeasure(MeasureBean measure);
}
