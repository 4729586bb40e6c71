/*
 * Backs the medical and measurement screen with four independent HomeModel requests. Each forwards
 * its reply to the IMedicalMeasurement method of the same name, provided the view still exists.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.MeasureBean;
import com.ralratro.app.growthpie.bean.MedicalArticleDetailsBean;
import com.ralratro.app.growthpie.bean.MedicalBean;
import com.ralratro.app.growthpie.bean.MedicalListBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IMedicalMeasurement;

public class MedicalMeasurementPresenter extends BasePresenter<HomeModel, IMedicalMeasurement> {
    public void getMedical() {
        model.getMedical().subscribe(new BaseTokenObserver<MedicalBean>(getView()) {
            @Override
            public void next(MedicalBean medicalBean) {
                // Every method here hands the whole response bean to the view, not only getData().
                // The view must therefore unpack data and message itself.
                if (getView() != null)
                    getView().getMedical(medicalBean);
            }
        });
    }

    public void getMeasure(int age, int index) {
        // Age and index are forwarded unchanged, and the MeasureBean reply goes to getMeasure.
        model.getMeasure(age, index).subscribe(new BaseTokenObserver<MeasureBean>(getView()) {
            @Override
            public void next(MeasureBean medicalBean) {
                if (getView() != null)
                    getView().getMeasure(medicalBean);
            }
        });
    }

    public void getMedicalList(int index) {
        model.getMedicalList(index).subscribe(new BaseTokenObserver<MedicalListBean>(getView()) {
            @Override
            public void next(MedicalListBean medicalBean) {
                if (getView() != null)
                    getView().getMedicalList(medicalBean);
            }
        });
    }

    public void getMedicalArticleDetails(int id, int childId, int age) {
        // The article id, child id and age are passed to the model in that order, and the full
        // details bean goes to the view.
        model.getMedicalArticleDetails(id, childId, age).subscribe(new BaseTokenObserver<MedicalArticleDetailsBean>(getView()) {
            @Override
            public void next(MedicalArticleDetailsBean medicalBean) {
                if (getView() != null)
                    getView().getMedicalArticleDetails(medicalBean);
            }
        });
    }
}
