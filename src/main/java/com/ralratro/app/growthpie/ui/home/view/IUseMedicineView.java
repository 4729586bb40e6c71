/*
 * Medication view combining success and upload callbacks with one that receives a week's list of
 * strings and one that receives records for a date.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.common.view.IUploadView;
import com.ralratro.app.growthpie.bean.UseMedicineAccountBean;

import java.util.List;

public interface IUseMedicineView extends ISuccessView, IUploadView {
    void getMedicinalOnWeek(List<String> medicinalOnWeek);
    void getMedicinalAccountByDate(String date, List<UseMedicineAccountBean.DataBean.ListBean> list);
}
