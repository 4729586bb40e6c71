/*
 * Joins the upload view and an Integer success callback with a callback that receives personal
 * info data.
 */
package com.ralratro.app.growthpie.ui.mine.view;

import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.common.view.IUploadView;
import com.ralratro.app.growthpie.bean.PersonalInfoBean;

public interface IEditDataView extends ISuccessView<Integer>, IUploadView {

    void getPersonalInfo(PersonalInfoBean.DataBean info);

}
