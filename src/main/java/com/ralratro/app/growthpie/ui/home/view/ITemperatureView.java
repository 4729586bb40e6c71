/*
 * Temperature view contract combining string-list, upload and success callbacks with one more that
 * receives the temperature records for a given date.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.common.view.IUploadView;
import com.ralratro.app.growthpie.bean.TemperatureAccountBean;

import java.util.List;

public interface ITemperatureView extends IDataListView<String>, IUploadView, ISuccessView {

    void getTemperatureAccountByDate(String date, List<TemperatureAccountBean.DataBean.ListBean> list);

}
