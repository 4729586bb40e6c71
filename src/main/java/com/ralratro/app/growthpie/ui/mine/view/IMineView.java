/*
 * The success callback carries version info data, and a second callback delivers personal info
 * data to the same view.
 */
package com.ralratro.app.growthpie.ui.mine.view;

import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.PersonalInfoBean;
import com.ralratro.app.growthpie.bean.VersionInfoBean;

public interface IMineView extends ISuccessView<VersionInfoBean.DataBean> {

    void getPersonalInfo(PersonalInfoBean.DataBean info);
}
