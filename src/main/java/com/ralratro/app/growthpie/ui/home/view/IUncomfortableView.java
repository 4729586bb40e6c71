/*
 * Discomfort-record view combining upload and success callbacks with one for a date's records and
 * one for a week's list of strings.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.common.view.IUploadView;
import com.ralratro.app.growthpie.bean.UncomfortableAccountBean;

import java.util.List;

public interface IUncomfortableView extends IUploadView, ISuccessView {

    void getUncomfortableData(String date, List<UncomfortableAccountBean.DataBean.ListBean> data);

    void getUncomfortableOnWeek(List<String> onWeek);
}
