/*
 * Extends the base view with one callback that receives a ZongJieBean data object.
 */
package com.ralratro.app.growthpie.ui.mine.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.ZongJieBean;

public interface IZongjieView extends IView {

    void getOpinionInfo(ZongJieBean.DataBean data);

}
