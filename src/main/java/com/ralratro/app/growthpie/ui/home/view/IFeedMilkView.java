/*
 * Adds no methods. It joins the raw ISuccessView, IUploadView and an IDataListView of
 * ComplementaryNameBean.DataBean.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.common.view.IUploadView;
import com.ralratro.app.growthpie.bean.ComplementaryNameBean;

public interface IFeedMilkView extends ISuccessView, IUploadView, IDataListView<ComplementaryNameBean.DataBean> {
}
