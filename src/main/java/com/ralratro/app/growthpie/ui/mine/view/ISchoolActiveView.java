/*
 * List view of school activity data joined with ISuccessView, which is used here without a type
 * argument.
 */
package com.ralratro.app.growthpie.ui.mine.view;

import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.SchoolActiveBean;

public interface ISchoolActiveView extends IDataListView<SchoolActiveBean.DataBean>, ISuccessView {

}
