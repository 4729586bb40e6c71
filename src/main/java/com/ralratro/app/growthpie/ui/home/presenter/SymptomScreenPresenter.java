/*
 * Fetches symptom screening content from SymptomScreenModel at three levels: the screen for an id,
 * its child list, and its details. Each method delivers only the response data to its own
 * ISymptomScreenView callback, and drops it if the view is gone. The first two requests send a
 * fixed question type, while the details request sends only the id.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.ScreenChildBean;
import com.ralratro.app.growthpie.bean.SymptomScreenBean;
import com.ralratro.app.growthpie.bean.SymptomScreenDetailsBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.SymptomScreenModel;
import com.ralratro.app.growthpie.ui.home.view.ISymptomScreenView;

public class SymptomScreenPresenter extends BasePresenter<SymptomScreenModel, ISymptomScreenView> {
    public void getScreen(int id) {
        // The question type is fixed at 1 here and in getChildScreen, so callers cannot request
        // another type.
        int QuestionType = 1;
        model.getScreen(QuestionType, id).subscribe(new BaseTokenObserver<SymptomScreenBean>(getView()) {
            @Override
            public void next(SymptomScreenBean o) {
                if (getView() != null) {
                    getView().getSymptomScreen(o.getData());
                }
            }
        });
    }

    public void getChildScreen(int id) {
        int QuestionType = 1;
        model.getChildScreen(QuestionType, id).subscribe(new BaseTokenObserver<ScreenChildBean>(getView()) {
            @Override
            public void next(ScreenChildBean o) {
                if (getView() != null) {
                    getView().getDataList(o.getData());
                }
            }
        });
    }
    public void getScreenDetails(int id) {
        // Unlike the other two requests, this one sends no question type, only the id.
        model.getScreenDetails( id).subscribe(new BaseTokenObserver<SymptomScreenDetailsBean>(getView()) {
            @Override
            public void next(SymptomScreenDetailsBean o) {
                if (getView() != null) {
                    getView().getSymptomScreenDetails(o.getData());
                }
            }
        });
    }
}
