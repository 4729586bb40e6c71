/*
 * Symptom-screening view contract: it inherits list delivery of screen items from IDataListView
 * and adds separate callbacks for the screening data and for the screening details.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.view.IDataListView;
import com.ralratro.app.growthpie.bean.SymptomScreenBean;
import com.ralratro.app.growthpie.bean.SymptomScreenDetailsBean;

public interface ISymptomScreenView extends IDataListView<SymptomScreenBean.DataBean.ScreenItemBean>{

    //返回症状筛选
    void getSymptomScreen(SymptomScreenBean.DataBean response);
    //症状筛选详情返回
    void getSymptomScreenDetails(SymptomScreenDetailsBean.DataBean response);

}
