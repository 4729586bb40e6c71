/*
 * Details arrive through ISuccessView typed to DoctorDetailsBean.DataBean. A separate callback
 * takes a CollectBean.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.bean.CollectBean;
import com.ralratro.app.growthpie.bean.DoctorDetailsBean;

public interface IDoctorDetailView extends ISuccessView<DoctorDetailsBean.DataBean> {
    void onCollectSuccess(CollectBean bean);

}
