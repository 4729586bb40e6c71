/*
 * One callback delivering a DiseaseRecordBean.Data object, extending IView.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.DiseaseRecordBean;

public interface IDiseaseRecordView extends IView {
    void onGetDetailSuccess(DiseaseRecordBean.Data data);
}
