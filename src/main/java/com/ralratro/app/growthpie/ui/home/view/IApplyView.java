/*
 * Combines IView with IUploadView, so an implementer must also supply every upload callback, and
 * adds two more callbacks.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.view.IUploadView;
import com.ralratro.app.growthpie.bean.FamilyAssessmentBean;
import com.ralratro.app.growthpie.bean.HelperStudentInfoListBean;

import java.util.ArrayList;

public interface IApplyView extends IView, IUploadView {

    void onApplyCommitSuccess(FamilyAssessmentBean.DataBean data);

    /**
     * The parameter is a concrete ArrayList rather than a List, so callers must pass that exact
     * type.
     */
    void getTimeList(ArrayList<HelperStudentInfoListBean.HelperStudentData> list);
}
